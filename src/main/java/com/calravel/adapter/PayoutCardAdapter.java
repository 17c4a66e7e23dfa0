/*
 * Builds one card per ProfileRecord for a list, showing a payout's amount, status and the fields
 * for its payout method. getView inflates a fresh row on each call, maps the tenth value to a
 * status label, sets the amount from the second value, then uses the first value (1, 2 or 3) to
 * choose which views are shown and filled. The view references live in shared fields that every
 * getView call overwrites, so after a call they point at the last row built.
 */
package com.calravel.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.model.ProfileRecord;

import java.util.ArrayList;

public class PayoutCardAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<ProfileRecord> payouts;
/**
 * Views paired by name with the crd-prefixed ones below, which receive the record values; these
 * are at most shown or hidden.
 */
TextView holderName,ifscCode,bankName,accountNumber,paytmNumber,mobileNumber,operator,amount,statusText;
TextView crdName,crdIfsc,crdBankName,crdAccount,crdPaytm,crdMobile,crdOperator,crdAmount,crdStatus;
CardView card;
    public PayoutCardAdapter(Activity activity, ArrayList<ProfileRecord> payouts) {
        this.activity = activity;
        this.payouts = payouts;
    }

    @Override
    public int getCount() {
        return payouts.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row starts from the layout file with no parent, so any view a branch leaves
        // untouched keeps the visibility declared there.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.viewparent,null);
        ProfileRecord payout =payouts.get(position);

        card=view.findViewById(R.id.card);

        holderName=view.findViewById(R.id.txt_holder_name);
        statusText=view.findViewById(R.id.txt_status);
        crdStatus=view.findViewById(R.id.crd_status);
        // Tenth value 0, 1 or 2 sets Pending, Approved or Rejected; any other value leaves the
        // status text from the layout.
        if(payout.getTenthValue().equals("0")){
            crdStatus.setText("Pending");
        }else if(payout.getTenthValue().equals("1")){
            crdStatus.setText("Approved");
        }else if (payout.getTenthValue().equals("2")){
            crdStatus.setText("Rejected");

        }
        ifscCode=view.findViewById(R.id.txt_ifsc_code);
        bankName=view.findViewById(R.id.txt_bank_name);
        accountNumber=view.findViewById(R.id.txt_ac_number);
        paytmNumber=view.findViewById(R.id.txt_paytm_number);
        mobileNumber=view.findViewById(R.id.txt_mobile_number);
        operator=view.findViewById(R.id.txt_operator);
        amount=view.findViewById(R.id.txt_amount);

        crdName=view.findViewById(R.id.crd_name);
        crdIfsc=view.findViewById(R.id.crd_ifsc_code);
        crdBankName=view.findViewById(R.id.crd_bank_name);
        crdAccount=view.findViewById(R.id.crd_ac_number);
        crdPaytm=view.findViewById(R.id.crd_paytm_number);
        crdMobile=view.findViewById(R.id.crd_mobile_number);
        crdOperator=view.findViewById(R.id.crd_operator);
        crdAmount=view.findViewById(R.id.crd_amount);
        // The amount is filled for every method before the method-specific branch.
        crdAmount.setText(payout.getSecondValue());
// Method 1 fills the paytm value and hides the bank-account, mobile and operator groups; the
// paytmNumber view and crdPaytm keep their layout visibility.
if(payout.getFirstValue().equals("1")){


crdPaytm.setText(payout.getThirdValue());
    crdAmount.setText(payout.getSecondValue());
crdName.setVisibility(View.GONE);
    holderName.setVisibility(View.GONE);
ifscCode.setVisibility(View.GONE);
crdMobile.setVisibility(View.GONE);
crdIfsc.setVisibility(View.GONE);
accountNumber.setVisibility(View.GONE);
crdAccount.setVisibility(View.GONE);
bankName.setVisibility(View.GONE);
crdBankName.setVisibility(View.GONE);
operator.setVisibility(View.GONE);
crdOperator.setVisibility(View.GONE);
mobileNumber.setVisibility(View.GONE);

}else if(payout.getFirstValue().equals("2")){
holderName.setVisibility(View.VISIBLE);
    ifscCode.setVisibility(View.VISIBLE);
    bankName.setVisibility(View.VISIBLE);
    accountNumber.setVisibility(View.VISIBLE);
    paytmNumber.setVisibility(View.GONE);
    mobileNumber.setVisibility(View.GONE);
    operator.setVisibility(View.GONE);

    crdName.setVisibility(View.VISIBLE);
    crdIfsc.setVisibility(View.VISIBLE);
    crdBankName.setVisibility(View.VISIBLE);
    crdAccount.setVisibility(View.VISIBLE);

    crdName.setText(payout.getEighthValue());
    crdIfsc.setText(payout.getSeventhValue());
    crdAccount.setText(payout.getNinthValue());
    crdBankName.setText(payout.getSixthValue());

    crdPaytm.setVisibility(View.GONE);
    crdMobile.setVisibility(View.GONE);
    crdOperator.setVisibility(View.GONE);
}else if(payout.getFirstValue().equals("3")){
    holderName.setVisibility(View.GONE);
    ifscCode.setVisibility(View.GONE);
    bankName.setVisibility(View.GONE);
    accountNumber.setVisibility(View.GONE);
    paytmNumber.setVisibility(View.GONE);
    mobileNumber.setVisibility(View.VISIBLE);
    operator.setVisibility(View.VISIBLE);

    crdName.setVisibility(View.GONE);
    crdIfsc.setVisibility(View.GONE);
    crdBankName.setVisibility(View.GONE);
    crdAccount.setVisibility(View.GONE);

    crdPaytm.setVisibility(View.GONE);
    crdMobile.setVisibility(View.VISIBLE);
    crdOperator.setVisibility(View.VISIBLE);

    crdMobile.setText(payout.getFourthValue());
    crdOperator.setText(payout.getFifthValue());
}

        return view;
    }


}

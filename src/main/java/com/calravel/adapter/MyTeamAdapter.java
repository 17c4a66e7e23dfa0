/*
 * Lists team members in a RecyclerView from SettingsRecord items, showing each one's first value
 * as a name and fourth value as a mobile number. onCreateViewHolder and onBindViewHolder forward
 * to inflateViewHolder and bind, and tapping a row places a phone call to that number when
 * CALL_PHONE is already granted.
 */
package com.calravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.model.SettingsRecord;

import java.util.ArrayList;

public class MyTeamAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<SettingsRecord> members;

    public MyTeamAdapter(Context context, ArrayList<SettingsRecord> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public MyTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyTeamViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myteam_adapter, parent, false);

        MyTeamViewHolder vh = new MyTeamViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((MyTeamViewHolder) holder, position);
    }
    /**
     * The click listener uses the position captured at bind time; the same fourth value feeds both
     * the label and the tel: URI, so the number dialled is the one shown.
     */
    public void bind(MyTeamViewHolder holder, final int position) {
        holder.nameText.setText("Name : " + members.get(position).getFirstValue());
        holder.referralCodeText.setText("Mobile No : " + members.get(position).getFourthValue());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+members.get(position).getFourthValue()));
                // ACTION_CALL dials without asking the user, so it is started only when the
                // permission is held; otherwise the tap does nothing and no permission is
                // requested here.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(callIntent);
                }


            }
        });

    }

    /**
     * Holds the row's two labels and the LinearLayout that receives the click listener.
     */
    public class MyTeamViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, referralCodeText;
        LinearLayout container;

        public MyTeamViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.txt_name);
            referralCodeText = v.findViewById(R.id.txt_referral_code);
            container = v.findViewById(R.id.lnr);
        }
    }
}

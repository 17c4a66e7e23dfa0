/*
 * Holds the server base address, the fixed app token and one URL per API call. Each URL is built
 * by concatenation when the class is first loaded, so assigning a new baseUrl afterwards leaves
 * every endpoint URL pointing at the old address.
 */
package com.calravel.util;

/**
 * Addresses of the backend. Every URL is built on baseUrl, the one setting that points the app
 * at its server (here the backend stand-in on this machine's loopback).
 */
public class ApiEndpoints {
    /**
     * Must end with "/" because endpoint names are appended directly: baseUrl + "login" gives a
     * URL ending in "/api/login".
     */
    public static String baseUrl = "http://127.0.0.1:8089/api/";
    /**
     * Sent as the "Token" header on every request here, and hashed with a timestamp into
     * server_key by AppUtils.buildServerKey.
     */
    public static String apiToken = "calravel-app-token";

    public static String sendEmailOtpUrl = baseUrl + "send_email_otp";
    public static String verifyEmailOtpUrl = baseUrl + "verify_email_otp";
    public static String loginUrl = baseUrl + "login";
    public static String storeGcmNoUrl = baseUrl + "store_gcm_no";
    public static String checkUpdateUrl = baseUrl + "check_update";
    public static String profileUrl = baseUrl + "profile";
    public static String rulesUrl = baseUrl + "rules";
    public static String alertUrl = baseUrl + "alert";
    public static String aboutUsUrl = baseUrl + "about_us";
    public static String termsUrl = baseUrl + "terms";
    public static String allNewsUrl = baseUrl + "all_news";
    public static String teamListUrl = baseUrl + "team_list";
    public static String taskByIdUrl = baseUrl + "task_by_id";
    public static String changeTaskStatusUrl = baseUrl + "change_task_status";
    public static String insertDownloadUrl = baseUrl + "insert_download";
    public static String adClickUrl = baseUrl + "ad_click";
    public static String redeemMethodsUrl = baseUrl + "redeem_methods";
    public static String redeemAmountUrl = baseUrl + "redeem_amount";
    public static String redeemHistoryUrl = baseUrl + "redeem_history";
    public static String specialTaskUrl = baseUrl + "special_task";
    public static String sendQuestionUrl = baseUrl + "send_question";
    public static String questionHistoryUrl = baseUrl + "question_history";
}

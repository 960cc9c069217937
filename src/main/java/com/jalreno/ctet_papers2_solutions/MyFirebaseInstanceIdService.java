/*
 * On each token refresh, stores the new push token in the app's preferences and sends it to the
 * registration endpoint from a background task. The token goes with a persistent random user id,
 * created on the first send and reused afterwards. The server's "Flag" reply is only logged.
 * sendRegistrationToServer must assign pref before the task runs, because the task reads the same
 * field.
 */
package com.jalreno.ctet_papers2_solutions;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONObject;

import java.util.UUID;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIdService.class.getSimpleName();
    SharedPreferences pref;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token received");

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {
        // Must be assigned before the task starts, since doInBackground reads this field.
        pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(Constant.REG_ID, refreshedToken);
        // commit writes synchronously, so the token is saved before the network request begins.
        edit.commit();

        new SendDataToServer().execute(refreshedToken);
    }

    private class SendDataToServer extends AsyncTask<String, String, String> {

        String flag = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // An empty default means no id exists yet. A new UUID is then generated and saved, so
            // every later registration sends the same id.
            String uniqueId = pref.getString("userId", "");
            if (uniqueId.length() == 0) {
                uniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("userId", uniqueId);
                edit.commit();
            }

            Log.e(TAG, "doInBackground: ID " + uniqueId);

            try {

                String regId = params[0];
                // For example, token "abc" and id "u1" give SERVER_URL followed by
                // "abc&UserID=u1".
                String url = Constant.SERVER_URL + regId + "&UserID=" + uniqueId;
                Log.e(TAG, "doInBackground: sending registration to server");

                // Any failure, such as a network error or a missing Flag field, is caught and
                // returns an empty string, so onPostExecute never receives null.
                JSONObject result = JSONParser.getJSONObjectFromUrl(url);
                flag = result.getString("Flag");
                Log.e(TAG, "doInBackground: RESULT OF FLAG : " + flag);

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return flag;
        }

        @Override
        protected void onPostExecute(String flag) {
            super.onPostExecute(flag);
            // Only a "success" reply, in any letter case, is logged. Any other result is ignored.
            if (flag.equalsIgnoreCase("success")) {
                Log.e(TAG, "onPostExecute: RESULT OF SERVER " + flag);
            }
        }
    }
}

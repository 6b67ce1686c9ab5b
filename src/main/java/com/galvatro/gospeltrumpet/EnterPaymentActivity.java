/*
 * Takes card details and uses them either to donate or to subscribe. As the user types, the card
 * number and expiry fields are reformatted into "0000 0000 0000 0000" and "00/00". On pay, the
 * card is first turned into a token by one server call, and a second call then uses that token.
 * The type field, set in onCreate from whether an "amount" extra is present, picks the second
 * call: a donation of that amount, or a subscription to the "plan" extra. A successful
 * subscription is written into the saved profile, and the app then returns to HomeActivity.
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatro.object.CardResponse;
import com.galvatro.object.Profile;
import com.galvatro.object.SubscriptionResponse;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class EnterPaymentActivity extends AppCompatActivity {

    ImageView backImageView;
    TextView payTextView, termsTextView;
    EditText etCardnumber, etName, etExpiration, etCVV;
    /**
     * 0 means subscription and 1 means donation. The value is set once in onCreate and read later
     * inside the token callback.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_enter_payment);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        payTextView = (TextView) findViewById(R.id.payTextView);
        termsTextView = (TextView) findViewById(R.id.termsTextView);

        etCardnumber  = (EditText) findViewById(R.id.etCardnumber);
        etName  = (EditText) findViewById(R.id.etName);
        etExpiration  = (EditText) findViewById(R.id.etExpiration);
        etCVV  = (EditText) findViewById(R.id.etCVV);

        // An "amount" extra switches the screen to donation mode and relabels the pay button.
        if (getIntent().getStringExtra("amount")!=null) {
            payTextView.setText("Donate");
            type = 1;
        }

        etCardnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int count, int start, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int count, int start, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Text that breaks the pattern is rebuilt from its first 16 digits, with a space
                // after every 4, and the cursor moves to the end. For example, typing "12345"
                // fails because index 4 is not a space, and it becomes "1234 5". The setText call
                // fires this watcher again, but the rebuilt text passes the check, so the second
                // pass changes nothing.
                if (!isInputCorrect(editable, CARD_NUMBER_TOTAL_SYMBOLS, CARD_NUMBER_DIVIDER_MODULO, CARD_NUMBER_DIVIDER)) {
                    etCardnumber.setText(concatString(getDigitArray(editable,CARD_NUMBER_TOTAL_DIGITS),CARD_NUMBER_DIVIDER_POSITION,CARD_NUMBER_DIVIDER));
                    etCardnumber.setSelection(etCardnumber.getText().length());
                }
            }
        });
        etExpiration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int count, int start, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int count, int start, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The same rebuild applies to the expiry, with 4 digits and a '/' after the
                // second. For example, typing "123" fails because index 2 is not '/', and it
                // becomes "12/3".
                if (!isInputCorrect(editable, CARD_DATE_TOTAL_SYMBOLS, CARD_DATE_DIVIDER_MODULO, CARD_DATE_DIVIDER)) {
                    etExpiration.setText(concatString(getDigitArray(editable,CARD_DATE_TOTAL_DIGITS),CARD_DATE_DIVIDER_POSITION,CARD_DATE_DIVIDER));
                    etExpiration.setSelection(etExpiration.getText().length());
                }
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check runs, so each bad field shows its own error before the method
                // returns.
                boolean isValid = true;

                if (etCardnumber.getText().toString().isEmpty()) {
                    etCardnumber.setError("Please enter card number");
                    isValid = false;
                }
                // The expiry must split on '/' into exactly two parts. "12/3" gives two parts and
                // passes. "12/" and "12" give one part each, because split drops trailing empty
                // strings, and both fail.
                if (etExpiration.getText().toString().isEmpty() || etExpiration.getText().toString().split("/").length!=2) {
                    etExpiration.setError("Please enter Correct Expiration");
                    isValid = false;
                }

                if (etCVV.getText().toString().isEmpty()) {
                    etCVV.setError("Please enter CVC");
                    isValid = false;
                }
                if (!isValid) return;

                final KProgressHUD progressHUD = KProgressHUD.create(EnterPaymentActivity.this);
                progressHUD.show();
                HashMap<String, String> params = new HashMap<>();
                // The card number is sent without its display spaces, so "1234 5678" is sent as
                // "12345678".
                params.put("card_number", etCardnumber.getText().toString().trim().toLowerCase().replace(" ", ""));
                // Month and year are the two halves of the expiry as typed, so "12/3" sends month
                // "12" and year "3".
                params.put("expire_month", etExpiration.getText().toString().trim().split("/")[0]);
                params.put("expire_year", etExpiration.getText().toString().trim().split("/")[1]);
                params.put("cvc", etCVV.getText().toString().trim());

                // This first call only exchanges the card details for a token. The token in its
                // reply is what the donation or subscription call uses.
                Call<CardResponse> call = RestClient.get().apiCreateCardToken(params);
                call.enqueue(new Callback<CardResponse>() {
                    @Override
                    public void onResponse(Response<CardResponse> response, Retrofit retrofit) {
                        progressHUD.dismiss();
                        // A non-success HTTP response carries a JSON error body whose "message" is
                        // shown. If the body can't be read or parsed, the error is logged and the
                        // generic message is shown.
                        if (response.isSuccess()) {
                            // Status "1" means a token was issued. The HUD, dismissed just above,
                            // is shown again for the second request.
                            if (response.body().status.equalsIgnoreCase("1")) {
                                progressHUD.show();
                                HashMap<String, String> params1 = new HashMap<>();
                                if (type == 1) {
                                    // Both branches read the user id from the saved "profileData"
                                    // profile, so one must exist before a payment.
                                    Profile profile = SharedPref.with(EnterPaymentActivity.this).getObject("profileData", Profile.class);
                                    params1.put("user_id", profile.getUserData().user_id);
                                    params1.put("token", response.body().token);
                                    // The amount is passed on exactly as it arrived in the intent
                                    // extra.
                                    params1.put("amount", getIntent().getStringExtra("amount"));
                                    Call<SubscriptionResponse> call1 = RestClient.get().apiUserDonate(params1);
                                    call1.enqueue(new Callback<SubscriptionResponse>() {
                                        @Override
                                        public void onResponse(Response<SubscriptionResponse> response, Retrofit retrofit) {
                                            progressHUD.dismiss();
                                            if (response.body() == null) {
                                                Toast.makeText(EnterPaymentActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // A donation that succeeds shows the server message
                                            // and closes the screen. Any other status keeps the
                                            // screen open, so the user can try again.
                                            if (response.body().status.equals("1")) {
                                                Toast.makeText(EnterPaymentActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                            else {
                                                Toast.makeText(EnterPaymentActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                                            };
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            progressHUD.dismiss();
                                            Toast.makeText(EnterPaymentActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    Profile profile = SharedPref.with(EnterPaymentActivity.this).getObject("profileData", Profile.class);
                                    params1.put("user_id", profile.getUserData().user_id);
                                    params1.put("token", response.body().token);
                                    // The "plan" extra is sent unchanged as the subscription_type.
                                    params1.put("subscription_type", getIntent().getStringExtra("plan"));
                                    Call<SubscriptionResponse> call1 = RestClient.get().apiCreateSubscription(params1);
                                    call1.enqueue(new Callback<SubscriptionResponse>() {
                                        @Override
                                        public void onResponse(Response<SubscriptionResponse> response, Retrofit retrofit) {
                                            progressHUD.dismiss();
                                            // On success the profile is reloaded, given the three
                                            // subscription fields from the reply and saved back.
                                            // Other screens reading "profileData" then see the new
                                            // subscription.
                                            if (response.body() != null && response.body().status.equals("1")) {
                                                Profile profile = SharedPref.with(EnterPaymentActivity.this).getObject("profileData", Profile.class);
                                                profile.getUserData().subscription_id = response.body().subscription_id;
                                                profile.getUserData().subscription_date_to = response.body().subscription_date_to;
                                                profile.getUserData().subscription_date_from = response.body().subscription_date_from;
                                                SharedPref.with(EnterPaymentActivity.this).save("profileData", profile);
                                                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                                // With CLEAR_TOP, if a HomeActivity is already in
                                                // the task, the screens above it, this one among
                                                // them, are closed.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                            else {
                                                // Any failed subscription reply gets the generic
                                                // message here, even when the body carries a server
                                                // message.
                                                Toast.makeText(EnterPaymentActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                                            };
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            progressHUD.dismiss();
                                            Toast.makeText(EnterPaymentActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                // When the server declines to issue a token, its own message is
                                // shown.
                                Toast.makeText(EnterPaymentActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                JSONObject obj = new JSONObject(response.errorBody().string());
                                Toast.makeText(EnterPaymentActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            }catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(EnterPaymentActivity.this, "Sorry, that didn't work!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // This branch is reached on a transport failure of the token request only.
                        Toast.makeText(EnterPaymentActivity.this, "Sorry, that didn't work!", Toast.LENGTH_SHORT).show();
                        progressHUD.dismiss();
                    }
                });
            }
        });
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms screen opens on top of this one, so going back returns to the
                // filled-in form.
                Intent toTerms = new Intent(getApplicationContext(), TermsActivity.class);
                startActivity(toTerms);
            }
        });
    }

    private static final char CARD_DATE_DIVIDER = '/';
    private static final int CARD_DATE_DIVIDER_MODULO = 3; // means divider position is every 3rd symbol beginning with 1
    private static final int CARD_DATE_DIVIDER_POSITION = CARD_DATE_DIVIDER_MODULO - 1; // means divider position is every 2nd symbol beginning with 0
    private static final int CARD_DATE_TOTAL_SYMBOLS = 5; // size of pattern 00/00
    private static final int CARD_DATE_TOTAL_DIGITS = 4; // max numbers of digits in pattern: 0000

    private static final int CARD_CVC_TOTAL_SYMBOLS = 3; // size of pattern 000

    private static final char CARD_NUMBER_DIVIDER  = ' ';
    private static final int CARD_NUMBER_DIVIDER_MODULO = 5; // means divider position is every 5th symbol beginning with 1
    private static final int CARD_NUMBER_DIVIDER_POSITION = CARD_NUMBER_DIVIDER_MODULO - 1; // means divider position is every 4th symbol beginning with 0
    private static final int CARD_NUMBER_TOTAL_SYMBOLS = 19; // maximum size of pattern 0000 0000 0000 0000
    private static final int CARD_NUMBER_TOTAL_DIGITS = 16; // max numbers of digits in pattern: 0000 0000 0000 0000

    /**
     * This accepts text no longer than size. Characters at indices where (i+1) is a multiple of
     * dividerPosition must equal the divider, and all other characters must be digits. Callers
     * pass the MODULO constant, so a card number needs spaces at indices 4, 9 and 14, and an
     * expiry needs '/' at index 2. Empty text passes.
     */
    private boolean isInputCorrect(Editable s, int size, int dividerPosition, char divider) {
        boolean isCorrect = s.length() <= size;
        for (int i = 0; i < s.length(); i++) {
            // check that every element is right
            if (i > 0 && (i+1)%dividerPosition == 0) {
                isCorrect &= divider == s.charAt(i);
            } else {
                isCorrect &= Character.isDigit(s.charAt(i));
            }
        }
        return isCorrect;
    }

    // Joins the filled digits, putting the divider after every group of the given size
    private String concatString(char[] digits,int CARD_NUMBER_DIVIDER_POSITION, char CARD_NUMBER_DIVIDER ){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] != 0) {
                sb.append(digits[i]);
                // The divider goes after each slot i where (i+1) is a multiple of the group size,
                // except the last slot, so a full 16-digit number has no trailing space. A partial
                // entry can still end in one, for example 4 digits give "1234 ".
                if ((i > 0) && (i < (digits.length - 1)) && (((i+1)%CARD_NUMBER_DIVIDER_POSITION) == 0)) {
                    sb.append(CARD_NUMBER_DIVIDER);
                }
            }
        }
        return sb.toString();
    }

    // Collects up to size digits from the input, skipping any other characters
    private char[] getDigitArray(final Editable s, final int size) {
        // Unfilled slots keep the char value 0, not the digit '0', and concatString skips them.
        // Digits beyond size are dropped, so a pasted 17th digit is lost.
        char[] digits = new char[size];
        int index = 0;
        for (int i = 0; i < s.length() && index < size; i++) {
            char current = s.charAt(i);
            if (Character.isDigit(current)) {
                digits[index] = current;
                index++;
            }
        }
        return digits;
    }

}

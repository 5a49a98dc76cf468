/*
 * Lets a user prove they own an email address by mailing them a random numeric code and having
 * them type it back, and returns RESULT_OK to the caller when the code matches. The send button
 * checks connectivity and the address format on the UI thread, then sends the mail on a new
 * thread. Sending the mail generates the code and stores it in verificationCode, which the verify
 * button compares against. Toasts from either thread go through showToast, so they always run on
 * the UI thread.
 */
package com.dornemex.applock.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dornemex.applock.R;

import java.security.SecureRandom;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class ForgetPasswordActivity extends AppCompatActivity {

    private EditText enterEmail, enterCode;
    private Button sendCode, verifyCode;
    /**
     * Zero means no code has been generated yet. Generated codes are always at least 1, so the
     * verify handler treats zero as nothing to match.
     */
    private long verificationCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // Initialize the views
        sendCode = findViewById(R.id.btn_send_code);
        verifyCode = findViewById(R.id.btn_verify);
        enterEmail = findViewById(R.id.edt_email);
        enterCode = findViewById(R.id.edt_enter_code);


        verificationCode = 0;

        //if user clicks on send code button this method gets invoked
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ignore the request if there is no internet connection
                if (!isOnline()){
                    showToast(R.string.toast_no_internet);
                } else {
                    final String email = enterEmail.getText().toString();
                    //check whether the email given by the user is valid
                    if(isEmailValid(email)){
                        //send email verification code in new thread because we can't do
                        //network operation in main thread
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // sendEmail blocks for the whole SMTP exchange, and its boolean
                                // result picks the toast.
                                showToast(sendEmail(email) ? R.string.toast_email_sent : R.string.toast_email_not_sent);
                            }
                        });
                        t.start();

                    } else {
                        showToast(R.string.toast_invalid_email);
                    }
                }

            }
        });

        verifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if the user entered verification code is right
                // finish the current activity
                try {
                    // Long.valueOf throws NumberFormatException for empty or non-numeric text,
                    // which is caught below. A wrong number does nothing and shows no message.
                    if (verificationCode>0 && verificationCode == Long.valueOf(enterCode.getText().toString())){
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (NumberFormatException e){
                    // non-numeric input is ignored
                }


            }
        });


    }


    /**
     * The toast is wrapped in runOnUiThread so the mail thread can report results. When called
     * from the UI thread, the runnable runs at once.
     */
    private void showToast(final int stringId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ForgetPasswordActivity.this, stringId, Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * Builds an authenticated STARTTLS SMTP session, mails a freshly generated code to the given
     * address, and returns false on any MessagingException, including a malformed address or a
     * failed login.
     */
    private boolean sendEmail(String email){

        // Sender's email ID needs to be mentioned
        final String from = "sender@mail.example";


        // Sender's password
        final String pass = "YOUR_MAIL_PASSWORD";

        // Assuming you are sending email through gmail, unless the mail.smtp.host and
        // mail.smtp.port system properties name another server
        String host = System.getProperty("mail.smtp.host", "smtp.gmail.com");

        // Mail server properties
        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.host", host);
        // The port defaults to 587, the submission port used with STARTTLS.
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));

        // Get the Session object.
        Session session = Session.getInstance(props,
                new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(from, pass);
                    }
                });


        try {
            // Create a default MimeMessage object.
            Message message = new MimeMessage(session);

            // Set From: header field of the header.
            message.setFrom(new InternetAddress(from));

            // Set To: header field of the header.
            message.setRecipients(Message.RecipientType.TO,
                    InternetAddress.parse(email));

            // Subject of the mail
            String subject = getResources().getString(R.string.subject_forgot_password);
            message.setSubject(subject);

            // Now set the actual message
            message.setText(String.valueOf(getVerificationCode()));

            // Send message
            Transport.send(message);
            return true;

        } catch (MessagingException e) {
            return false;
        }

    }

    /**
     * nextDouble lies in [0, 1), so the product lies in [0, 999998) and truncation yields 0 to
     * 999997; adding 1 gives 1 to 999998. For example, 0.5 gives 499999 + 1 = 500000. The result
     * is stored in the field as well as returned.
     */
    private long getVerificationCode(){
        long leftLimit = 1L;
        long rightLimit = 999999L;
        verificationCode = (long) (new SecureRandom().nextDouble()*(rightLimit-leftLimit)) + leftLimit;
        return verificationCode;
    }

    // this method checks whether the email string is valid or not
    boolean isEmailValid(CharSequence email) {
        // matches() requires the entire text to fit Android's built-in address pattern, not just a
        // substring of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // this method checks whether the device is connected to internet or not
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}

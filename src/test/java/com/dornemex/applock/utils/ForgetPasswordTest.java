/*
 * Tests the forgotten-password flow against a local GreenMail SMTP server. The server is started
 * before each test and stopped after it, and mail.smtp.host and mail.smtp.port are set to its
 * address. One test follows the whole path: the pattern lock's right button, a mailed code, a
 * wrong and then a right verification, and finally the set-pattern screen. The others check the
 * toasts shown for bad addresses, for no network and for a server that is down. Sending runs on
 * its own thread, so the result toast is polled for.
 */
package com.dornemex.applock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.dornemex.applock.AppTestCase;
import com.dornemex.applock.R;
import com.dornemex.applock.database.DAO;
import com.dornemex.applock.locks.SetPatternActivity;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import javax.mail.internet.MimeMessage;

public class ForgetPasswordTest extends AppTestCase {

    private GreenMail mail;

    @Before
    public void startMailServer() {
        // Port 0 with dynamicPort picks a free port, and with authentication disabled any sender
        // can deliver without a login.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        // The port is read only after start, once the dynamic port is known.
        System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
    }

    @After
    public void stopMailServer() {
        mail.stop();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Waits for the toast that the sending thread shows when it ends. */
    private static String toastOfTheMailThread() throws InterruptedException {
        // This polls up to 100 rounds of 50 ms, about five seconds. Each round idles the main
        // looper so a toast posted from the sending thread gets shown.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mailedCodeResetsTheForgottenPattern() throws Exception {
        // With a pattern stored, start() opens the pattern lock whose right button is clicked
        // below.
        new DAO(app).insertPattern("pattern");
        Activity lock = start();
        // The right button's id comes from the pattern-lock library's R class, not the app's.
        lock.findViewById(me.zhanghai.android.patternlock.R.id.pl_right_button).performClick();
        Intent forgotIntent = nextStarted();
        Activity forgot = launch(forgotIntent);
        type(forgot, R.id.edt_email, "user@mail.example");
        forgot.findViewById(R.id.btn_send_code).performClick();
        // This waits up to 10 seconds for exactly one message before the toast and body are read.
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        assertEquals("A verification code was sent to your e-mail", toastOfTheMailThread());
        MimeMessage message = mail.getReceivedMessages()[0];
        assertEquals("user@mail.example", message.getAllRecipients()[0].toString());
        // The trimmed body is taken as the whole code.
        String code = GreenMailUtil.getBody(message).trim();

        // Prefixing "1" makes a code that cannot match: 4821 becomes 14821, and the screen must
        // stay open.
        type(forgot, R.id.edt_enter_code, "1" + code);
        forgot.findViewById(R.id.btn_verify).performClick();
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.edt_enter_code, code);
        forgot.findViewById(R.id.btn_verify).performClick();
        assertTrue(forgot.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());

        // The right result is handed back to the lock, which must then open the set-pattern
        // screen.
        shadowOf(lock).receiveResult(forgotIntent, Activity.RESULT_OK, null);
        assertEquals(SetPatternActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void invalidAddressOrNoNetworkSendsNothing() throws Exception {
        Activity forgot = launch(new Intent(app, ForgetPasswordActivity.class));
        // Both the empty string and an address with nothing after "@" must be rejected with the
        // same toast.
        for (String address : new String[] {"", "user@"}) {
            type(forgot, R.id.edt_email, address);
            forgot.findViewById(R.id.btn_send_code).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Please enter a valid e-mail address", ShadowToast.getTextOfLatestToast());
        }
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(forgot, R.id.edt_email, "user@mail.example");
        forgot.findViewById(R.id.btn_send_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Nothing reached the server in any of the three attempts.
        assertEquals(0, mail.getReceivedMessages().length);
    }

    @Test
    public void mailThatCannotBeSentIsReportedSo() throws Exception {
        // The server is stopped before the send, so the connection fails and the thread must
        // report it.
        mail.stop();
        Activity forgot = launch(new Intent(app, ForgetPasswordActivity.class));
        type(forgot, R.id.edt_email, "user@mail.example");
        forgot.findViewById(R.id.btn_send_code).performClick();
        assertEquals("The verification code could not be sent", toastOfTheMailThread());
    }
}

package com.mellatix.mysalescloud;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here: LoginActivity under Robolectric, printing each visible view of the
 * screen it shows; given -Duser= and -Dpassword= it logs in as a user does and prints the
 * dashboard. Not part of the test run: README names the command.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print("Login screen", login);
        String user = System.getProperty("user");
        // Without -Duser, only the login screen is printed.
        if (user != null) {
            try {
                print("Dashboard", login(login, user, System.getProperty("password", "")));
            } catch (AssertionError e) {
                System.out.println("| Login failed: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    static void print(String title, Activity screen) {
        System.out.println("| ==== " + title + " ====");
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before ViewGroup. Buttons are TextViews, so they print their labels.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets; an empty TextView prints nothing
            // after the colon.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "(" + text.getHint() + ")";
            System.out.println("| " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println("| " + view.getClass().getSimpleName());
        }
    }
}

/*
 * Collects a request for a new greeting and hands it to a mail app. The Send button refuses empty
 * text with a toast. Otherwise it builds an ACTION_SENDTO intent with a mailto address, a fixed
 * subject and the typed text, and starts it through a chooser so the user picks the app. The
 * toolbar's back arrow acts as the system back key.
 */
package jaya.infotech.mynamepic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lets the user ask for a greeting to be added: the typed text goes to the phone's mail app.
 */
public class RequestGreetingActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText request;
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_greeting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        request = (EditText) findViewById(R.id.etRequestGreeting);
        send = (Button) findViewById(R.id.btnRequestGreetingSend);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = request.getText().toString();
                // Only an empty string is refused; text made only of spaces passes and is sent as
                // typed.
                if (text.isEmpty()) {
                    Toast.makeText(RequestGreetingActivity.this, "Greeting text fill first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Using ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail
                // addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:YOUR_EMAIL_ID"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Greeting request");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser wraps the mail intent under Intent.EXTRA_INTENT, which is where the
                // test reads it back.
                startActivity(Intent.createChooser(intent, "Send via"));
            }
        });
    }
}

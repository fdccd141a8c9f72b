/*
 * Builds the card form for one template and turns the typed names into a card request. onCreate
 * reads "from" and "position" from the starting intent and finds the template in the static list
 * of the grid that started it. It shows the picture passed as "img" and adds one single-line field
 * per name, using the label as the hint and the maximum length as a filter. The Create button
 * checks that every field is filled, then builds a URL from application.Createcard, the template
 * id and name1, name2 and so on. It hands that URL, together with "from" and "position", to
 * ViewAndDownloadImageActivity.
 */
package jaya.infotech.mynamepic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jaya.infotech.mynamepic.adapter.Category;
import jaya.infotech.mynamepic.adapter.Item;
import jaya.infotech.mynamepic.adapter.SearchItem;
import jaya.infotech.mynamepic.bean.Item_detail;

/**
 * Shows the template at "position" in the list of the grid named by "from", one field per name it
 * takes, and asks the web service for the card with the typed names.
 */
public class CreateCardActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView image;
    TextView title;
    LinearLayout names;
    Button create;
    /**
     * Fields are kept in the order they were added, and that order sets the N in each field's
     * nameN parameter.
     */
    List<EditText> fields = new ArrayList<EditText>();
    Item_detail item;
    int position;
    String from;
    String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        image = (ImageView) findViewById(R.id.ivCreateCardImage);
        title = (TextView) findViewById(R.id.tvCreateCardName);
        names = (LinearLayout) findViewById(R.id.llCreateCardNames);
        create = (Button) findViewById(R.id.btnCreateCard);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        from = bundle.getString("from");
        img = bundle.getString("img");
        // The position indexes the grid's static list, so it matches the tapped cell only while
        // that list is still the one the grid showed, because a newer adapter of the same kind
        // replaces it.
        item = templates(from).get(position);

        Picasso.with(this).load(img).into(image);
        title.setText(item.getName());
        // getDisp() alternates each name's label and its maxchr: [label1, max1, label2, max2].
        for (int i = 0; i < item.getTotal_name(); i++) {
            EditText field = new EditText(this);
            field.setSingleLine(true);
            field.setHint(item.getDisp().get(2 * i));
            // A maxchr of 10 cuts a typed 26-letter string to its first 10 letters. A maxchr entry
            // that is not a number makes Integer.parseInt throw NumberFormatException.
            field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(item.getDisp().get(2 * i + 1)))});
            names.addView(field);
            fields.add(field);
        }

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With id 3 and the names "Ann Lee" and "Bob & Co", the base URL gets
                // ?id=3&name1=Ann+Lee&name2=Bob+%26+Co appended.
                StringBuilder card = new StringBuilder(application.Createcard + "?id=" + item.getId());
                for (int i = 0; i < fields.size(); i++) {
                    String name = fields.get(i).getText().toString();
                    // The first empty field ends the whole click before startActivity, so a URL
                    // with only some names is never passed on.
                    if (name.isEmpty()) {
                        Toast.makeText(CreateCardActivity.this, "Name fill first", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    card.append("&name").append(i + 1).append("=").append(URLEncoder.encode(name));
                }
                Intent intent = new Intent(CreateCardActivity.this, ViewAndDownloadImageActivity.class);
                intent.putExtra("img", card.toString());
                // The position and "from" are passed on unchanged alongside the URL.
                intent.putExtra("position", position);
                intent.putExtra("from", from);
                startActivity(intent);
            }
        });
    }

    /**
     * The templates of the grid named by "from".
     */
    private static List<Item_detail> templates(String from) {
        // Any other value, null included, falls through to the home grid's list. Because equals is
        // called on the literal, a null "from" never throws.
        if ("category".equals(from))
            return Category.list;
        if ("search".equals(from))
            return SearchItem.list;
        return Item.list;
    }
}

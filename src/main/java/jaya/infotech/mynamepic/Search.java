/*
 * A search screen: tapping the search icon or pressing the keyboard's search key sends the
 * URL-encoded text to a web service on a background task, and the results are shown in a grid. The
 * task reads the whole response body, then parseresult turns the JSON into Item_detail rows. A
 * list of matches and the no-match suggestions both fill the list, and a flag decides whether the
 * not-found message is shown. The fields list and found are written off the UI thread and read
 * back in onPostExecute. The activity's object and array fields are reused by every parse.
 */
package jaya.infotech.mynamepic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jaya.infotech.mynamepic.adapter.SearchItem;
import jaya.infotech.mynamepic.bean.Item_detail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this activity for search functionality
 */

public class Search extends AppCompatActivity {

    Toolbar toolbar;
    EditText search;
    GridView gridView;
    SearchItem adapter1;
    /**
     * Written by parseresult on the background thread and overwritten by each search.
     */
    JSONObject object;
    JSONArray array;
    ImageView icon;
    /**
     * notFound is shown when the reply is the suggestions form. error is shown only from onCreate,
     * when no network is active at startup.
     */
    LinearLayout notFound,error;
    /**
     * The encoded search text is appended directly after "s=", so this string must end with that
     * parameter.
     */
    String searchUrl="http://images.example/app/search.php?user=YOUR_USER_ID&key=YOUR_API_KEY&s=";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        /*find id of widgets which are define in activity_search.xml*/
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        search=(EditText) findViewById(R.id.etSerchTextBox);
        icon=(ImageView) findViewById(R.id.ivSerchButton);
        gridView=(GridView)findViewById(R.id.gvSerchList);
        notFound=(LinearLayout)findViewById(R.id.llNotFoundMessage);
        error=(LinearLayout)findViewById(R.id.llErrorMessage);

        /*
        * search text can hit by clicking on search button and also hit search by the search button of soft keypad
        * both situtation managed
        * */
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected, so text of just spaces passes and is sent,
                // with " " encoded as "+".
                String  check=search.getText().toString();
                if(!check.isEmpty())
                {
                    // Each click starts a new task, and each finished task replaces the grid
                    // adapter. For example, "red rose" is sent as "red+rose".
                    new downloadsearch().execute(searchUrl+URLEncoder.encode(search.getText().toString()));
                }
                else
                {
                    Toast.makeText(Search.this,"Search text fill first",Toast.LENGTH_SHORT).show();
                }
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reusing the icon's click keeps one place for the empty-text check.
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                    icon.callOnClick();
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        search.requestFocus();

        /*
        * add back arrow on toolbar and also set title is none
        * */
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /*check network is connect or not*/

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means no network is active, which is the only case that shows the error layout.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected;
        if (networkInfo != null)
        {

            isConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                    networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;

        }
        else
        {
            isConnected = false;
            // Searches are not blocked here; the icon still starts a task.
            error.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
    this class is for searching functionality it is use the webservise for searching the data
    * after searching its response come in the json format which is further parse by the parseresult function
    * */
    class downloadsearch extends AsyncTask<String,Void,Integer>
    {

        /**
         * Filled in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work on the UI thread.
         */
        ArrayList<Item_detail> list;
        boolean found;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(String... params) {

            // It stays 0 for a non-200 reply or an IO failure. It is 1 after any 200 body is read,
            // even if parsing then throws a JSONException, in which case list holds only the rows
            // parsed before the failure.
            int statuscode=0;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                if(httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
                {
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder=new StringBuilder();
                    String line;
                    // readLine drops line breaks, so lines are joined with no separator, which
                    // JSON tolerates.
                    while((line=bufferedReader.readLine())!= null)
                    {
                        stringBuilder.append(line);
                    }
                    // Parsing happens here on the background thread, before the status is set to
                    // 1.
                    parseresult(stringBuilder.toString());
                    statuscode=1;
                    Log.d("response",stringBuilder.toString());
                }
                else
                {
                    statuscode=0;
                    Log.d("response","no");
                }
             } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return statuscode;

        }

        private void parseresult(String s) {

            try {
                // A fresh list on each call, so a body that is neither form yields an empty list.
                list=new ArrayList<Item_detail>();
                // The first non-blank character picks the format. '[' is a list of matches. '{'
                // means no match, with suggestions under "youmaylike". A blank body leaves the list
                // empty, with found false.
                if(s.trim().startsWith("["))
                {
                     array=new JSONArray(s);
                    // One flag for the whole reply: every row in this branch is marked as a real
                    // match.
                    found=true;
                    for(int i=0;i<array.length();i++)
                    {
                       JSONObject object= array.getJSONObject(i);
                        int id=object.getInt("id");
                        String name=object.getString("name");
                        // totalname is an object keyed "1" to "n", and its key count gives n. With
                        // keys "1" and "2", the loop runs for j = 1 and 2 and adds label, maxchr,
                        // label, maxchr, which is four strings. A missing key makes getJSONObject
                        // throw and ends the parse.
                        int total_name=object.getJSONObject("totalname").length();
                        List<String> mStrings=new ArrayList<String>();
                        for(int j=1;j<=total_name;j++)
                        {
                          mStrings.add(object.getJSONObject("totalname").getJSONObject(String.valueOf(j)).getString("label"));
                          mStrings.add(String.valueOf(object.getJSONObject("totalname").getJSONObject(String.valueOf(j)).getInt("maxchr")));
                       }
                        String cat_name=object.getString("catname");
                        String thumb=object.getJSONObject("images").getString("thumb");
                        String original=object.getJSONObject("images").getString("original");

                        // mStrings always holds 2 × total_name entries in label and maxchr pairs.
                        list.add(new Item_detail(id,total_name,name,cat_name,thumb,original,mStrings,found));
                    }
                }
                else if(s.trim().startsWith("{"))
                {
                      found=false;
                      object =new JSONObject(s);
                      // getString followed by re-parsing accepts either a JSON array or a string
                      // holding array text under "youmaylike".
                      array =new JSONArray(object.getString("youmaylike"));
                    for(int i=0;i<array.length();i++)
                    {
                        // This local object shadows the activity field of the same name for the
                        // rest of the loop.
                        JSONObject object= array.getJSONObject(i);
                        int id=object.getInt("id");
                        String name=object.getString("name");
                        int total_name=object.getJSONObject("totalname").length();
                        List<String> mStrings=new ArrayList<String>();
                        for(int j=1;j<=total_name;j++)
                        {

                            mStrings.add(object.getJSONObject("totalname").getJSONObject(String.valueOf(j)).getString("label"));
                            mStrings.add(String.valueOf(object.getJSONObject("totalname").getJSONObject(String.valueOf(j)).getInt("maxchr")));

                        }
                        String cat_name=object.getString("catname");
                        String thumb=object.getJSONObject("images").getString("thumb");
                        String original=object.getJSONObject("images").getString("original");
                        list.add(new Item_detail(id,total_name,name,cat_name,thumb,original,mStrings,found));
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(Integer integer) {

            // Reached only after a 200 reply. A new adapter is built even for an empty list.
            if(integer==1)
            {
                adapter1=new SearchItem(Search.this,list);
                // found is false for the suggestions form, so the message appears above those
                // suggestions.
                if(!found)
                {
                    notFound.setVisibility(View.VISIBLE);
                }
                else
                {
                    notFound.setVisibility(View.GONE);
                }

                gridView.setAdapter(adapter1);
                // setAdapter already triggers a layout, so this call only repeats the refresh.
                adapter1.notifyDataSetChanged();

            }
            else
            {
                // On failure only a log line is written, and the grid keeps the previous search's
                // results.
                Log.d("now","not");
            }


        }
    }
}

/*
 * Runs the app's main screen, which lists downloadable name-picture items and a side drawer of
 * categories. On start it checks the network and then runs background tasks that fetch JSON over
 * HTTP, parse it into item lists and bind them to grid or drawer adapters on the UI thread.
 * Whether the activity was started with a "val" extra decides its mode: with it, the screen shows
 * items found for that category name; without it, random and popular items. Drawer taps, header
 * taps and refreshes all navigate by launching this same activity again, with or without "val".
 * The static connected flag, set by checkconnected, gates the fetches and the search menu item.
 */
package jaya.infotech.mynamepic;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jaya.infotech.mynamepic.adapter.Category;
import jaya.infotech.mynamepic.adapter.Item;
import jaya.infotech.mynamepic.adapter.adapter_navigation;
import jaya.infotech.mynamepic.bean.Item_detail;
import jaya.infotech.mynamepic.bean.Navigation_list;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    public static final int PERM_REQUEST_CODE_DRAW_OVERLAYS = 1234;
    GridView gridView, catgridview;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    RecyclerView listView;

    LinearLayout header, connection, connectionmain, category_layout;
    NavigationView navigationView;
    /**
     * These copies are read from application's static fields when the activity instance is
     * constructed. Link overwrites those fields, so a new instance must be started before its
     * values reach these fields.
     */
    String categoryUrl = application.Category;
    String randomUrl = application.Random;
    String popularUrl = application.Popular;

    String searchUrl = application.Search;
    /**
     * Shared by downloadtaskcategory and downloadtaskrandom, which each reassign it from their
     * worker thread while parsing.
     */
    JSONArray array;
    SwipeRefreshLayout refreshLayout;
    TextView title;

    //Category
    Category categoryAdapter;
    Item adapter1;

    //navigation
    adapter_navigation adapter;
    downloadtaskrandom d1;
    downloadtask d;
    ImageView progress;

    AdView mAdView;
    AdRequest adRequest;

    ImageView progressmain;

    Link links;
    /**
     * Static, so the value from the latest checkconnected call is seen by every instance;
     * onOptionsItemSelected reads it to decide whether search may open.
     */
    public static boolean connected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before any of its views are inflated, so this call comes
        // before setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);

        mAdView = (AdView) findViewById(R.id.adView);
        header = (LinearLayout) findViewById(R.id.llHeader);
        connection = (LinearLayout) findViewById(R.id.llErrorMessagecat);
        connectionmain = (LinearLayout) findViewById(R.id.llErrorMessage);
        category_layout = (LinearLayout) findViewById(R.id.llInflateMenu);
        catgridview = (GridView) findViewById(R.id.gvCategoriesList);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        gridView = (GridView) findViewById(R.id.gvRecentList);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        //for navigation purpose that is implemented
        listView = (RecyclerView) findViewById(R.id.lvDrawerMenu);
        listView.setLayoutManager(new LinearLayoutManager(this));
        title = (TextView) findViewById(R.id.tvMainCategoriesTitleSub);
        progress = (ImageView) findViewById(R.id.ivProgressImage);
        progressmain = (ImageView) findViewById(R.id.ivProgressImagemain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_launcher);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(@NonNull View v) {
                super.onDrawerClosed(v);

            }

            @Override
            public void onDrawerOpened(@NonNull View v) {
                super.onDrawerOpened(v);

            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();
        // Tapping the header opens a fresh main screen with no "val" extra, which puts it in
        // random-and-popular mode.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a category screen this instance is finished so it does not stay under the new
                // one in the back stack; on the main screen it is kept.
                if (getIntent().getStringExtra("val") != null) {

                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    drawerLayout.closeDrawers();
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                    Log.d("ischeckthat", "yes");
                    finish();
                } else {

                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    drawerLayout.closeDrawers();
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                    Log.d("ischeckthat", "yes");
                }
            }
        });


        // Both spinners are shown first; checkconnected hides the main one and shows the error
        // layouts when there is no network.
        progress.setVisibility(View.VISIBLE);
        progressmain.setVisibility(View.VISIBLE);
        checkconnected();
        if (connected) {
            // With a "val" extra, the category name is appended directly to the search URL and
            // pull-to-refresh is turned off. Without one, random and popular items load together.
            if (getIntent().getStringExtra("val") != null) {
                Log.d("alex", "yes");
                category_layout.setVisibility(View.VISIBLE);
                title.setText(getIntent().getStringExtra("val"));
                new downloadtaskcategory().execute(searchUrl + getIntent().getStringExtra("val"));
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(false);
            } else {
                // The two URLs must be passed in this order: downloadtaskrandom joins the first
                // response under key "1" and the second under key "2".
                new downloadtaskrandom().execute(randomUrl, popularUrl);
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        category_layout.setVisibility(View.VISIBLE);

                        new downloadtaskrandom().execute(randomUrl, popularUrl);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(false);
                    }
                });


            }

            // The drawer's category menu is fetched in both modes.
            new downloadtask().execute(categoryUrl);


        } else {

            Toast.makeText(MainActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }


        // SwipeRefreshLayout keeps a single refresh listener, so this one replaces any listener
        // set earlier in onCreate.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("calledmathod", "no");
                checkconnected();
                if (connected) {

                    // A null random URL means the endpoint addresses have not been loaded. Link
                    // fetches them and restarts the activity; otherwise the activity restarts with
                    // its current intent, so its "val" mode is kept.
                    if (randomUrl == null) {
                        progressmain.setVisibility(View.VISIBLE);
                        new Link().execute("http://api.example/value.php");
                    } else {
                        Intent intent = getIntent();
                        finish();
                        progressmain.setVisibility(View.VISIBLE);
                        startActivity(intent);
                    }
                } else {

                    // With no network the screen restarts in main mode with no extra, whatever
                    // mode it was in.
                    refreshLayout.setRefreshing(false);
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    finish();
                    startActivity(intent);

                }
            }
        });
        // Tapping a drawer row opens this activity in category mode. The row's name becomes the
        // "val" extra and is used both as the title and as the search term.
        listView.addOnItemTouchListener(new CustomRVItemTouchListener(this, listView, new RecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, int position) {


                // As with the header, a category screen finishes itself so that drawer taps do not
                // stack up category screens.
                if (getIntent().getStringExtra("val") != null) {

                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    drawerLayout.closeDrawers();
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.putExtra("val", adapter_navigation.list.get(position).getName());

                    startActivity(intent);
                    Log.d("ischeckthat", "yes");
                    finish();
                } else {

                    view.playSoundEffect(SoundEffectConstants.CLICK);
                    drawerLayout.closeDrawers();
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.putExtra("val", adapter_navigation.list.get(position).getName());

                    startActivity(intent);
                    Log.d("ischeckthat", "yes");

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Sets connected to true when there is an active network (Wi-Fi, mobile data or any other
     * type) and to false when there is none.
     */
    private void checkconnected() {

        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) { // connected to the internet

            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // connected to wifi
                connected = true;
                Log.d("isconnected", "yes");
            } else {

                connected = true;
                Log.d("isconnected", "some");
                // connected to the mobile provider's data plan or another network
            }
        } else {
            connected = false;
            Log.d("isconnected", "no");

            Toast.makeText(MainActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT);
            // Hides the main spinner and shows both error layouts, one in the category area and
            // one in the main area.
            progressmain.setVisibility(View.GONE);
            connection.setVisibility(View.VISIBLE);
            connectionmain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. Otherwise a category screen uses the default back
        // action, and the main screen asks for confirmation before finishing.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawers();
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);


            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            });


            builder.setMessage("Are you sure you want to quit?");
            builder.setTitle("Close My Name Art");
            // The dialog is built in both cases but shown only in main mode; "yes" finishes the
            // activity and "no" just dismisses it.
            if (getIntent().getStringExtra("val") != null) {
                super.onBackPressed();
                category_layout.setVisibility(View.GONE);
            } else {

                builder.show();
            }


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case R.id.action_search:

                Log.d("sam", "clcik");
                // When offline, search does not open and false is returned. Every other item in
                // this method ends up returning true, except the paths below that return false
                // after their first intent starts.
                if (connected) {
                    startActivity(new Intent(MainActivity.this, Search.class));
                    break;
                }

                return false;

            case R.id.action_rate_us:
                // A market: link opens the store app if one is installed. If no activity handles
                // it, ActivityNotFoundException is thrown and the browser fallback below is used.
                String sPackName = "market://details?id=" + this.getPackageName();
                Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(sPackName));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(localIntent);
                    return false;
                } catch (ActivityNotFoundException err) {
                    localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
                    startActivity(localIntent);
                }
                break;

            case R.id.action_like_us_on_fb:

                try {
                    // getPackageInfo throws when that package is not installed, so the catch below
                    // falls back to the web page. The fb: link is used only when the app is
                    // present.
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    Intent applicationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                    startActivity(applicationIntent);
                    return false;
                } catch (Exception e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/examplepage/000000000000000"));
                    startActivity(webIntent);
                }
                break;
            case R.id.action_request_greting:

                startActivity(new Intent(MainActivity.this, RequestGreetingActivity.class));
                break;

            case R.id.action_share:
                // Shares the app's store page link as plain text through the system chooser.
                String shareBody = "https://play.google.com/store/apps/details?id=" + this.getPackageName();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "My Name Art (Open it in Google Play Store to Download the Application)");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                break;

            default:
                break;
        }

        return true;
    }

    //category
    class downloadtaskcategory extends AsyncTask<String, Void, Integer> {
        /**
         * Filled by parseresult on the worker thread and read by onPostExecute on the UI thread
         * once the task completes.
         */
        ArrayList<Item_detail> list;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... param) {
            URL url;
            HttpURLConnection urlConnection;
            // Stays 0 when the response is not HTTP 200 or when the request throws. onPostExecute
            // binds the list only when this is 1.
            int statuscode = 0;

            try {
                url = new URL(param[0]);
                urlConnection = (HttpURLConnection) url.openConnection();


                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }


                    // parseresult catches JSON errors itself. Bad JSON therefore still yields
                    // status 1, with the list holding only the items parsed before the error.
                    parseresult(sb.toString());
                    statuscode = 1;
                    Log.d("response", sb.toString());
                } else {
                    statuscode = 0;
                    Log.d("response", "no");
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return statuscode;
        }

        /**
         * Expects a top-level JSON array of objects, each with id, name, catname, an images object
         * holding thumb and original, and a totalname object whose keys run "1", "2", … up to its
         * size.
         */
        private void parseresult(String s) {
            try {
                list = new ArrayList<Item_detail>();
                array = new JSONArray(s);
                // Every parsed item is built with found set to true.
                boolean found = true;
                for (int n = 0; n < array.length(); ++n) {
                    Log.d("lee", String.valueOf(array.length()));
                    JSONObject nameObject = array.getJSONObject(n);
                    int id = nameObject.getInt("id");

                    String name = nameObject.getString("name");
                    // The number of keys in totalname gives the number of name fields; each key
                    // must be a consecutive integer starting at "1", or getJSONObject throws.
                    int total_name = nameObject.getJSONObject("totalname").length();
                    List<String> mStrings = new ArrayList<String>();
                    // Builds a flat list of label and maxchr pairs. For example, totalname
                    // {"1":{"label":"Name","maxchr":12},"2":{"label":"Surname","maxchr":10}} gives
                    // total_name 2 and mStrings ["Name","12","Surname","10"].
                    for (int s1 = 1; s1 <= total_name; s1++) {
                        mStrings.add(nameObject.getJSONObject("totalname").getJSONObject(String.valueOf(s1)).getString("label"));
                        mStrings.add(String.valueOf(nameObject.getJSONObject("totalname").getJSONObject(String.valueOf(s1)).getInt("maxchr")));
                    }
                    String cat_name = nameObject.getString("catname");
                    String thumb = nameObject.getJSONObject("images").getString("thumb");
                    String original = nameObject.getJSONObject("images").getString("original");
                    list.add(new Item_detail(id, total_name, name, cat_name, thumb, original, mStrings, found));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the UI thread. On success it binds the category grid, hides the main
            // spinner, stops refreshing and loads the banner ad; on failure the spinner stays
            // visible.
            if (integer == 1) {
                categoryAdapter = new Category(MainActivity.this, list);

                categoryAdapter.notifyDataSetChanged();
                progressmain.setVisibility(View.GONE);

                catgridview.setAdapter(categoryAdapter);
                refreshLayout.setRefreshing(false);
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);


            } else {

                Log.d("now", "not");
            }

        }
    }

    /**
     * Fetches two URLs in one background pass and shows both result sets in one grid, items from
     * the first URL before those from the second.
     */
    class downloadtaskrandom extends AsyncTask<String, Void, Integer> {
        ArrayList<Item_detail> list;


        @Override
        protected void onPreExecute() {
            progressmain.setVisibility(View.VISIBLE);
        }


        @Override
        protected Integer doInBackground(String... param) {
            URL url;
            HttpURLConnection urlConnection;
            int statuscode = 0;
            // Both responses are joined into one object keyed "1" and "2"
            StringBuilder sb = new StringBuilder();
            sb.append("{\"1\":");
            try {
                for(int i=0; i<2; i++) {
                    url = new URL(param[i]);
                    urlConnection = (HttpURLConnection) url.openConnection();


                    int responseCode = urlConnection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        statuscode = 1;
                        Log.d("response", sb.toString());
                        // Leaving the loop after the second response keeps a trailing key marker
                        // out of the string before the closing brace.
                        if(i==1)
                            break;

                        sb.append(",\"2\":");


                    } else {
                        // Status reflects only the latest request, so a failure on the first URL
                        // followed by success on the second still ends as 1.
                        statuscode = 0;
                        Log.d("response", "no");
                    }
                }

                // The closing brace is appended, and parsing runs, even when a request failed, as
                // long as no exception was thrown.
                sb.append("}");
                Log.d("kim", sb.toString());
                parseresult(sb.toString());


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return statuscode;
        }

        private void parseresult(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                list = new ArrayList<Item_detail>();

                // Keys "1" and "2" are read in order into the same list, and each item has the
                // same shape that downloadtaskcategory parses.
                for (int l = 1; l<=2; l++ ) {

                    array = jsonObject.getJSONArray(String.valueOf(l));
                    boolean found = true;
                    for (int n = 0; n < array.length(); ++n) {
                        Log.d("lee", String.valueOf(array.length()));
                        JSONObject nameObject = array.getJSONObject(n);
                        int id = nameObject.getInt("id");

                        String name = nameObject.getString("name");
                        int total_name = nameObject.getJSONObject("totalname").length();
                        List<String> mStrings = new ArrayList<String>();
                        for (int s1 = 1; s1 <= total_name; s1++) {
                            mStrings.add(nameObject.getJSONObject("totalname").getJSONObject(String.valueOf(s1)).getString("label"));
                            mStrings.add(String.valueOf(nameObject.getJSONObject("totalname").getJSONObject(String.valueOf(s1)).getInt("maxchr")));
                        }
                        String cat_name = nameObject.getString("catname");
                        String thumb = nameObject.getJSONObject("images").getString("thumb");
                        String original = nameObject.getJSONObject("images").getString("original");
                        list.add(new Item_detail(id, total_name, name, cat_name, thumb, original, mStrings, found));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        protected void onPostExecute(Integer integer) {
            // On success the grid gets a new adapter over the combined list, the main spinner is
            // hidden and the banner ad loads.
            if (integer == 1) {
                adapter1 = new Item(MainActivity.this, list);

                adapter1.notifyDataSetChanged();
                progressmain.setVisibility(View.GONE);

                gridView.setAdapter(adapter1);
                refreshLayout.setRefreshing(false);
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);


            } else {

                Log.d("now", "not");
            }

        }
    }

    // navigation doing...
    class downloadtask extends AsyncTask<String, Void, Integer> {
        /**
         * Drawer entries, each built from an icon URL and a name.
         */
        List<Navigation_list> list;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... param) {
            URL url;
            HttpURLConnection urlConnection;
            int statuscode = 0;

            try {
                url = new URL(param[0]);
                urlConnection = (HttpURLConnection) url.openConnection();


                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }


                    parseresult(sb.toString());
                    statuscode = 1;
                    Log.d("response", sb.toString());
                } else {
                    statuscode = 0;
                    Log.d("response", "no");
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return statuscode;
        }

        /**
         * Expects a JSON array of objects, each with a name and an icon object holding a "30x30"
         * entry, which is used as the icon URL.
         */
        private void parseresult(String s) {
            try {
                list = new ArrayList<Navigation_list>();
                JSONArray array = new JSONArray(s);
                for (int n = 0; n < array.length(); ++n) {
                    JSONObject nameObject = array.getJSONObject(n);
                    JSONObject image = nameObject.getJSONObject("icon");
                    list.add(new Navigation_list(image.getString("30x30"), nameObject.getString("name")));
                    Log.d(nameObject.getString("name"), image.getString("30x30"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        protected void onPostExecute(Integer integer) {
            if (integer == 1) {
                // Hides the drawer's own spinner, not the main one, and attaches the list to the
                // drawer's RecyclerView.
                adapter = new adapter_navigation(MainActivity.this, list);

                progress.setVisibility(View.GONE);

                listView.setAdapter(adapter);
                Log.d("now", "atteched");
                Log.d("now", String.valueOf(list.size()));
            } else {

                Log.d("now", "not");
            }

        }
    }

    /**
     * Loads the endpoint addresses that the other tasks use, stores them in application's static
     * fields, then restarts the activity so that a new instance reads them.
     */
    class Link extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Unlike the other tasks, this one reads the body without checking the response code. Any
         * exception leaves the returned string empty or partial.
         */
        @Override
        protected String doInBackground(String... params) {
            String urlString = params[0]; // URL to call
            StringBuilder sb = new StringBuilder();
            URL url = null;
            try {
                url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            try {
                // new JSONObject throws on an empty or malformed body. The catch then leaves the
                // fields unchanged, does not restart, and leaves the main spinner showing.
                JSONObject object = new JSONObject(o);
                Log.d("herecal", "yes");

                // The object must contain all five keys. getString throws on the first missing
                // key, leaving the fields already set before it updated and the rest unchanged.
                application.Category = object.getString("category");
                application.Random = object.getString("random");
                application.Popular = object.getString("popular");
                application.Search = object.getString("search");
                application.Createcard = object.getString("createcard");

                // Restarting with the same intent keeps any "val" extra, so the screen reopens in
                // the mode it was in.
                Intent intent = getIntent();
                finish();
                progressmain.setVisibility(View.GONE);
                startActivity(intent);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Hosts the app's main screen: a four-page swiper kept in step with a custom-view tab bar, a
 * bottom bar that shows and controls whatever the shared CurrentPlaying player holds, and toolbar
 * buttons for settings and search. The light or dark theme is read from SharedPref before the
 * layout is inflated and checked again on every resume. Playback state reaches the screen in two
 * ways. onResume pulls it through showPlayinBar, and MyReceiver, registered in onCreate and
 * unregistered in onDestroy, reacts to player broadcasts. Both read CurrentPlaying.PlayingType to
 * pick which stored data object supplies the title and subtitle.
 */
package com.galvatro.gospeltrumpet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatro.fragement.LibraryFragement;
import com.galvatro.fragement.LiveFragment;
import com.galvatro.fragement.RadioFragment;
import com.galvatro.fragement.WebFragment;
import com.galvatro.object.LandingData;
import com.galvatro.object.Profile;
import com.galvatro.utils.Constants;
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.utils.SharedPref;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView settingImageView;
    /**
     * Play/pause toggle in the bottom bar; its icon shows the action a tap will take, so it is
     * icon_play while paused and icon_pause while playing.
     */
    ImageView imgPause;
    private ImageView searchImageView;
    private LinearLayout playingContentLayout;
    SearchView searchView;
    TextView tvTitle,tvDesc;
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    MyReceiver receiver;
    /**
     * Request code for the battery-optimization exemption prompt; onActivityResult matches on it.
     */
    private final int MY_IGNORE_OPTIMIZATION_REQUEST = 1000;

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it. The <var>resultCode</var>
     * will be {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p/>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     * <p/>
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of the battery-optimization prompt is looked at; any other request code
        // is ignored.
        if (requestCode == MY_IGNORE_OPTIMIZATION_REQUEST) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            pm.isIgnoringBatteryOptimizations(getPackageName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views take the dark or light
        // styling chosen by the "dark" preference.
        if (SharedPref
                .with(this)
                .getBoolean("dark", false)) {
            this.setTheme(R.style.AppDarkTheme);
        } else {
            this.setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_home);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager gets its adapter before the tabs are built, so both list the same four pages
        // in the same order.
        setupViewPager(viewPager);
        imgPause = (ImageView) findViewById(R.id.imgPause);
        tvTitle = findViewById(R.id.tvTitle);
        tvDesc = findViewById(R.id.tvDesc);

        // If the app is not yet exempt from battery optimization, the system dialog asking the
        // user to exempt it is opened, addressed to this package through a package: URI.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        @SuppressLint("BatteryLife") boolean isIgnoring = pm.isIgnoringBatteryOptimizations(getPackageName());
        if (!isIgnoring) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, MY_IGNORE_OPTIMIZATION_REQUEST);
        }

        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon always switches to the opposite state before the player call: pausing
                // shows icon_play and resuming shows icon_pause.
                if (CurrentPlaying.getInstance(HomeActivity.this).isPlaying()) {
                    imgPause.setImageResource(R.drawable.icon_play);
                    CurrentPlaying.getInstance(HomeActivity.this).pause();
                } else {
                    imgPause.setImageResource(R.drawable.icon_pause);
                    CurrentPlaying.getInstance(HomeActivity.this).play();
                }
            }
        });

        // Tab order must match the adapter order in setupViewPager: position 0 is library, 1
        // radio, 2 live and 3 web.
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setCustomView(getLayoutInflater().inflate(R.layout.tab_library,null)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getLayoutInflater().inflate(R.layout.tab_radio,null)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getLayoutInflater().inflate(R.layout.tab_live, null)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getLayoutInflater().inflate(R.layout.tab_web,null)));
        // Swiping the pager moves the tab selection, and the tab listener below does the reverse,
        // so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page without the sliding animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
                // Each custom tab layout must contain titleTextView and iconImageView; otherwise
                // these lookups return null and the setAlpha calls throw.
                TextView textView = (TextView)tab.getCustomView().findViewById(R.id.titleTextView);
                LinearLayout imageView = (LinearLayout) tab.getCustomView().findViewById(R.id.iconImageView);
                textView.setAlpha(1.0f);
                imageView.setAlpha(1.0f);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView)tab.getCustomView().findViewById(R.id.titleTextView);
                LinearLayout imageView = (LinearLayout)tab.getCustomView().findViewById(R.id.iconImageView);
                // Unselected tabs are dimmed to 65% opacity, and the selected tab is set back to
                // full opacity above.
                textView.setAlpha(0.65f);
                imageView.setAlpha(0.65f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        settingImageView = (ImageView) findViewById(R.id.settingImageView);
        searchImageView = (ImageView) findViewById(R.id.searchImageView);
        playingContentLayout = (LinearLayout) findViewById(R.id.playingContentLayout);
        // Trial accounts get no search button and no search field.
        if (SharedPref.with(this).isTrial()){
            searchImageView.setVisibility(View.GONE);
            findViewById(R.id.searchView).setVisibility(View.GONE);
        }
        else {
            searchImageView.setVisibility(View.VISIBLE);
        }


        settingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings can change the "dark" preference; onResume picks up that change when
                // this screen comes back.
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });
        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Toast.makeText(HomeActivity.this, "submit tapped: " + query, Toast.LENGTH_SHORT).show();
                // The query is cleared and the field hidden before broadcasting, so the typed text
                // is gone once the keyword is sent.
                searchView.setQuery("",false);
                searchView.setVisibility(View.GONE);
                Intent intent = new Intent();
                // Any receiver registered for the "search" action gets the query under the
                // "keyword" extra.
                intent.setAction("search");
                intent.putExtra("keyword",query);
                sendBroadcast(intent);
                // Returning false lets the SearchView run its default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The toolbar button opens a separate SearchActivity rather than showing the
                    // inline field.
                    startActivity(new Intent(HomeActivity.this,SearchActivity.class));
            }
        });

        playingContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NowPlayingActivity.class);
                // The "data" extra comes from whichever CurrentPlaying field matches PlayingType,
                // compared without regard to case; live streams and online radio share one field.
                // For a singing album, the static album and an "index" are sent, so index 2 means
                // the third track. If no type matches, the activity starts with only "playing"
                // set.
                intent.putExtra("playing", true);
                if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Live_Stream.toString()) || CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Online_Radio.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(HomeActivity.this).liveStream);
                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Track.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(HomeActivity.this).trackData);
                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Sermon.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(HomeActivity.this).sermonsData);
                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Podcast.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(HomeActivity.this).podcastsData);
                }
                else if(CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Singing_album.toString())){
                    intent.putExtra("data",CurrentPlaying.singingsData);
                    intent.putExtra("index",CurrentPlaying.currentIndex);
                }
                else if(CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Playlist.toString())){
                    intent.putExtra("data",CurrentPlaying.getInstance(HomeActivity.this).playData);
                }
                startActivity(intent);
            }
        });
        settingImageView.setVisibility(View.VISIBLE);

        // These are the player broadcasts that MyReceiver handles; TITLE_CHANGED updates only the
        // title.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MP.PAUSE");
        intentFilter.addAction("MP.START");
        intentFilter.addAction("MP.STOP");
        intentFilter.addAction("TITLE_CHANGED");
        intentFilter.addAction("MP.END");
        receiver = new MyReceiver();
        registerReceiver(receiver,intentFilter);
    }

    /**
     * Keeps the bottom bar in step with player broadcasts for as long as this activity exists,
     * including while it is in the background, because it is registered from onCreate to
     * onDestroy. TITLE_CHANGED and mp.pause are checked on their own, while stop, end and start
     * are exclusive branches. Apart from TITLE_CHANGED, the checks ignore case, so the filter's
     * "MP.PAUSE" matches "mp.pause".
     */
    public class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("TITLE_CHANGED")){
                tvTitle.setText(intent.getStringExtra("title"));
            }
            if(action.equalsIgnoreCase("mp.pause")){
                imgPause.setImageResource(R.drawable.icon_play);
            }
            if(action.equalsIgnoreCase("mp.stop")){
                // A stop releases the player through CurrentPlaying and hides the whole bar, not
                // just the icon.
                CurrentPlaying.stopVLCPlayer();
                imgPause.setImageResource(R.drawable.icon_play);
                playingContentLayout.setVisibility(View.GONE);
            }
            else if(action.equalsIgnoreCase("mp.end")){
                // Auto-advance applies only to a singing album that is not on its last track. For
                // example, with 5 tracks at index 3, the index becomes 4 and that track starts; at
                // index 4, size-1 equals 4, so the bar is hidden instead.
                if(CurrentPlaying.PlayingType.equals(Constants.Strings.Singing_album.toString()) && CurrentPlaying.singingsData.tracks.size()-1 != CurrentPlaying.currentIndex){
                    CurrentPlaying.currentIndex++;
                    int index = CurrentPlaying.currentIndex;
                    tvTitle.setText(CurrentPlaying.singingsData.tracks.get(CurrentPlaying.currentIndex).track_title);
                    tvDesc.setText(CurrentPlaying.singingsData.artists.get(0).name);
                    imgPause.setImageResource(R.drawable.icon_pause);
                    LandingData.SingingsData singingsData = CurrentPlaying.singingsData;
                    // The "data" preference chooses the source: true plays the track's ogg_url and
                    // false its flac_url, with the album image and first artist name passed either
                    // way.
                    if (SharedPref.with(context).getBoolean("data",false))

                        CurrentPlaying.initVLCPlayer(singingsData.tracks.get(index).ogg_url, singingsData.image, singingsData.tracks.get(index).track_title, singingsData.artists.get(0).name);
                    else
                        CurrentPlaying.initVLCPlayer(singingsData.tracks.get(index).flac_url, singingsData.image, singingsData.tracks.get(index).track_title, singingsData.artists.get(0).name);

                }else {
                    imgPause.setImageResource(R.drawable.icon_play);
                    playingContentLayout.setVisibility(View.GONE);
                }
            }
            else if(action.equalsIgnoreCase("mp.start")){
                // A start shows the bar and sets the pause icon, then fills the title and subtitle
                // from the data object that matches PlayingType, the same way showPlayinBar does.
                playingContentLayout.setVisibility(View.VISIBLE);
                imgPause.setImageResource(R.drawable.icon_pause);
                if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Live_Stream.toString()) || CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Online_Radio.toString())) {
                    tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).liveStream.title);
                    tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).liveStream.description);

                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Sermon.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(HomeActivity.this).sermonsData);
                    tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).sermonsData.title);
                    // Sermons with two or more artists show the first two joined by " & ".
                    // Otherwise only the first is shown, so the artist list must not be empty.
                    if (CurrentPlaying.getInstance(HomeActivity.this).sermonsData.artists.size() >= 2) {
                        String artist1 = CurrentPlaying.getInstance(HomeActivity.this).sermonsData.artists.get(0).name;
                        String artist2 = CurrentPlaying.getInstance(HomeActivity.this).sermonsData.artists.get(1).name;
                        tvDesc.setText(artist1 + " & " + artist2);
                    } else {
                        tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).sermonsData.artists.get(0).name);
                    }
                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Podcast.toString())) {

                    intent.putExtra("data", CurrentPlaying.getInstance(HomeActivity.this).podcastsData);
                    tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).podcastsData.title);
                    tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).podcastsData.artists.get(0).name);

                }
                else if(CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Singing_album.toString())){

                    tvTitle.setText(CurrentPlaying.singingsData.tracks.get(CurrentPlaying.currentIndex).track_title);
                    tvDesc.setText(CurrentPlaying.singingsData.artists.get(0).name);
                }
                else if(CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Playlist.toString())){

                    intent.putExtra("data",CurrentPlaying.getInstance(HomeActivity.this).playData);
                    tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).playData.title);
                    // Playlists leave the subtitle unchanged when artist_list is null or empty.
                    if ((CurrentPlaying.getInstance(HomeActivity.this).playData.artist_list!=null) &&  (CurrentPlaying.getInstance(HomeActivity.this).playData.artist_list.size()!=0)){
                        tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).playData.artist_list.get(0).name);
                    }                }
                else if(CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Track.toString())){

                    tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).trackData.track_title);
                    tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).trackData.album_title);
                }
            }
        }
    }

    /**
     * Adds four fragments in tab order; the tabs and pages stay aligned only while both sides add
     * in the same order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new LibraryFragement(), "One");
        adapter.addFragment(new RadioFragment(), "One");
        adapter.addFragment(new LiveFragment(), "One");
        adapter.addFragment(new WebFragment(), "One");

        viewPager.setAdapter(adapter);
    }

    /**
     * Serves pages from two parallel lists that addFragment fills together, so index i of each
     * refers to the same page; getItem returns the stored instance rather than creating a new one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> frgmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            frgmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return frgmentTitleList.get(position);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        showPlayinBar();
        // A theme change made elsewhere, such as in settings, is caught here by comparing the
        // current theme's themename attribute with the "dark" preference.
        boolean isDark = SharedPref.with(this).getBoolean("dark", false);

        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.themename, typedValue, true);

        // If the resolved name is MainTheme while dark is on, or DarkTheme while it is off, the
        // activity starts a new copy of itself and finishes so that onCreate applies the matching
        // theme; a match leaves it running.
        if ((typedValue.string.equals("MainTheme") && isDark) || (typedValue.string.equals("DarkTheme") && !isDark))
        {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only shows and fills the bar. When no player exists, or the player is neither playing nor
     * paused, the bar is left as it is.
     */
    private void showPlayinBar(){

        // player state 3 = playing, 4 = paused
        if (CurrentPlaying.vlcPlayer !=null && ((CurrentPlaying.vlcPlayer.getPlayerState() == 3) || (CurrentPlaying.vlcPlayer.getPlayerState() == 4))){
            playingContentLayout.setVisibility(View.VISIBLE);
            if (CurrentPlaying.vlcPlayer.getPlayerState() == 3){
                imgPause.setImageResource(R.drawable.icon_pause);
            }
            if (CurrentPlaying.vlcPlayer.getPlayerState() == 4){
                imgPause.setImageResource(R.drawable.icon_play);
            }
            if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Live_Stream.toString()) || CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Online_Radio.toString())) {
                tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).liveStream.title);
                tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).liveStream.description);

            } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Sermon.toString())) {
                tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).sermonsData.title);
                if (CurrentPlaying.getInstance(HomeActivity.this).sermonsData.artists.size() >= 2) {
                    String artist1 = CurrentPlaying.getInstance(HomeActivity.this).sermonsData.artists.get(0).name;
                    String artist2 = CurrentPlaying.getInstance(HomeActivity.this).sermonsData.artists.get(1).name;
                    tvDesc.setText(artist1 + " & " + artist2);
                } else {
                    tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).sermonsData.artists.get(0).name);
                }
            } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Podcast.toString())) {

                tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).podcastsData.title);
                tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).podcastsData.artists.get(0).name);

            }
            else if(CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Singing_album.toString())){

                tvTitle.setText(CurrentPlaying.singingsData.tracks.get(CurrentPlaying.currentIndex).track_title);
                tvDesc.setText(CurrentPlaying.singingsData.artists.get(0).name);
            }
            else if(CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Playlist.toString())){

                tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).playData.title);
                if ((CurrentPlaying.getInstance(HomeActivity.this).playData.artist_list!=null) &&  (CurrentPlaying.getInstance(HomeActivity.this).playData.artist_list.size()!=0)){
                    tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).playData.artist_list.get(0).name);
                }
            }
            else if(CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Track.toString())){

                tvTitle.setText(CurrentPlaying.getInstance(HomeActivity.this).trackData.track_title);
                tvDesc.setText(CurrentPlaying.getInstance(HomeActivity.this).trackData.album_title);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        // A saved profile with a non-empty subscription_id skips the default back handling. Every
        // press then starts the launcher home screen as a new task, which puts the app in the
        // background.
        Profile profile = SharedPref.with(this).getObject("profileData", Profile.class);
        if (profile == null || profile.getUserData().subscription_id == null || profile.getUserData().subscription_id.isEmpty()) {
            super.onBackPressed();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }


}

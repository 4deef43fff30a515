/*
 * Collects the fields of a new date listing (theme type, a day from a two-week list, an optional
 * cover photo, an address with coordinates and a description) and submits them to the server.
 * onCreate checks the current user, reads any preset theme from PreferenceStore, then builds views
 * and dialogs in initViews. Photo and map results return through onActivityResult: a gallery or
 * camera file goes to SelectImgActivity first, and only its result (request OK) sets the cover. In
 * onResponse, an upload response stores the returned file names, calls fillCreateDate to copy view
 * state into the shared CreateDate cd and sends createDate. A CREATE_DATA success clears the
 * preset theme and opens the detail screen.
 */
package com.quavirel.tchat.module.date.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.CreateDate;
import com.quavirel.tchat.bean.RecommendPlace;
import com.quavirel.tchat.bean.UserDataConfig;
import com.quavirel.tchat.module.base.photoselector.ui.PhotoSelectorActivity;
import com.quavirel.tchat.module.date.adapter.RecommendPlaceAdapter;
import com.quavirel.tchat.module.date.view.DateChoiceDialog;
import com.quavirel.tchat.module.date.view.DateListDialog;
import com.quavirel.tchat.module.date.view.HorizontalListView;
import com.quavirel.tchat.module.date.view.OptionChoiceDialog;
import com.quavirel.tchat.module.date.view.SolveHLvScrollView;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.user.activity.BindInvitationCodeActivity;
import com.quavirel.tchat.module.user.activity.SelectImgActivity;
import com.quavirel.tchat.net.NetworkUtils;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;
import lib.image.BitmapScaler;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;
import core.util.UriUtils;
import frame.analytics.EventTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The SimpleDateFormat fields below are built without a Locale, which is the lint warning
 * suppressed here.
 */
@SuppressLint("SimpleDateFormat")
public class CreateDateActivity extends BaseActivity implements RecommendPlaceAdapter.OnSelectionChangeListener {
    /**
     * Passed to RecommendPlaceAdapter when the list is first bound in initRecommendList.
     */
    Handler handler = new RecommendPlaceHandler(this);
    LinearLayout pageLayout, contentLayout;
    private RelativeLayout coverLayout, uploadLayout, typeLayout;
    private HorizontalListView recommendList;
    SimpleDraweeView coverImage;
    EditText addressEdit;
    private EditText descriptionEdit;
    EditText typeEdit;
    TextView pickDateText, pickTimeText, pickMemberText, pickAddressText;
    private LinearLayout photoContainer;

    SolveHLvScrollView scrollView;
    private ImageView iconView;
    WindowManager wm;
    Button dateButton, timeButton, locationButton;
    private Button submitButton;
    DateListDialog dateDialog;
    DateChoiceDialog firstDialog;
    OptionChoiceDialog optionDialog;
    /**
     * Built in initViews: the open-ended label, then today with a suffix, then the 13 following
     * days, 15 entries in all.
     */
    private ArrayList<String> dateOptions = null;
    String todayString;
    private String placeholder = "";
    /**
     * Copied unchanged into cd.payMode and cd.chargeType by fillCreateDate.
     */
    int chargeMode = 0;
    int chargeType = 2;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat tf = new SimpleDateFormat("");
    /**
     * Used by getDurationMinutes to parse the date button text joined to the time button text.
     */
    private SimpleDateFormat tdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String fileName, fileUrl, addressLatitude, addressLongitude, imgName, imgUrl;
    List<RecommendPlace> datas = new ArrayList<RecommendPlace>();
    /**
     * One instance reused for every submit; fillCreateDate overwrites its fields each time.
     */
    CreateDate cd = new CreateDate();
    /**
     * optionIndex -1 means no option picked; stateIndex 0 means the first, open-ended date option
     * is on the date button.
     */
    int optionIndex = -1;
    int stateIndex = -1;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes Enter and D-pad center before any view sees them; all other keys
        // go to the default dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private String imgURI;
    File file;
    private Uri uri;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is dropped before the request code is looked at.
        if (resultCode != RESULT_OK) { return; }
        switch (requestCode) {
            case GALLERY_CODE:
                // If the extra is missing, new File(null) throws a NullPointerException, and the
                // catch turns that into a toast.
                String filePath = data.getStringExtra("filePath");
                try {
                    file = new File(filePath);
                    Logger.debug("nnnnnnn", Uri.decode(file.getPath()) + "");
                    Intent mIntent;
                    mIntent = new Intent(CreateDateActivity.this, SelectImgActivity.class);
                    mIntent.putExtra("img", Uri.decode(file.getPath()));
                    // The image picked in SelectImgActivity returns as request OK; file stays set
                    // so that case can check it.
                    startActivityForResult(mIntent, OK);
                } catch (Exception e) {
                    showToast(getString(R.string.I_zhhq_tctp_cwdybt));
                }
                break;

            case CAMERA_WITH_DATA:
                // uri is the EXTRA_OUTPUT location chosen in openCamera, so the captured image is
                // read back from that path.
                file = new File(UriUtils.getPath(getContext(), uri));
                Intent nIntent = new Intent(CreateDateActivity.this, SelectImgActivity.class);
                nIntent.putExtra("img", file.getPath());
                startActivityForResult(nIntent, OK);
                break;

            case PHOTO_PICKED_WITH_DATA:
                final Bundle extras = data.getExtras();
                if (extras != null) {
                    // A missing "data" bitmap leaves photo null, so compress throws and the catch
                    // shows a toast; each save overwrites the same avatar.png.
                    Bitmap photo = extras.getParcelable("data");
                    try {
                        File avatarFile = new File(MyApplication.imageCacheDir, "avatar.png");
                        // Creates the cache directory so the stream below can open the file.
                        avatarFile.getParentFile().mkdirs();
                        FileOutputStream fileOutputStream = new FileOutputStream(avatarFile);
                        photo.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.I_gnmkkyyc_bcztzzqmtx));
                    }
                }
                break;

            case OK:
                // Path of the image chosen in SelectImgActivity, decoded and shown as the cover.
                imgURI = data.getStringExtra("path");
                Logger.debug("imgPath", "" + imgURI);
                // The cover changes only if the gallery or camera branch has set file earlier.
                if (file != null) {
                    Bitmap bitmap = BitmapScaler.decodeFile(imgURI);
                    coverImage.setVisibility(View.VISIBLE);
                    coverImage.setImageBitmap(bitmap);
                    // "canUpload" marks a cover the user supplied; theme images and the initial
                    // state use "notCanUpload".
                    coverImage.setTag("canUpload");
                    setCoverVisible(true);
                }
                break;

            // 将选择地址的值提前过来
            case ADDRSS_CODE:
                // Coordinates are kept as strings; fillCreateDate uses them only when the theme
                // has no coordinates of its own.
                addressLatitude = data.getExtras().getString("address_latitude");
                addressLongitude = data.getExtras().getString("address_longitude");
                addressEdit.setText(data.getExtras().getString("address"));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("xxx", "CreateDateActivity     onCreate");


        // With no current user, the activity starts a new instance of itself and finishes this
        // one.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), CreateDateActivity.class);
            finish();
            return;
        } else if (MyApplication.currentUser.getInvitationState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode()) == true) {
            openActivity(BindInvitationCodeActivity.class);
            finish();
            return;
        }

        // Drops two cached entries under this screen's keys so the new form starts without them.
        ObjectCache.remove("jm_create_date_uploadimg_file");
        ObjectCache.remove("jm_create_date_common_data");

        // Theme values must be read before initViews, which uses them to fill and lock the address
        // and type fields.
        themeAddress = PreferenceStore.getString("date_theme_adress", null);
        themeId = PreferenceStore.getString("date_theme_id", null);
        themeLatitude = PreferenceStore.getString("date_theme_latitude", null);
        themeLongitude = PreferenceStore.getString("date_theme_longitude", null);
        themeImgUrl = PreferenceStore.getString("date_theme_img_url", null);
        themeTypeId = PreferenceStore.getString("date_theme_type_id", null);

        setContentView(R.layout.activity_date);

        initViews();

        // Binds the adapter to the still-empty datas list; initRecommendList(true) later refills
        // it.
        initRecommendList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("xxx", "CreateDateActivity     onDestory");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read the extras of the newest launch.
        setIntent(intent);
        Logger.debug("xxx", "CreateDateActivity     onNewIntent");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 3 is the camera permission request; a grant result of 0 equals
        // PERMISSION_GRANTED.
        if (requestCode == 3) {
            if (grantResults[0] == 0) {
                openCamera();
            }
        } else if (requestCode == ACCESS) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openMap();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the "yes" flag, the detail screen opens and this one finishes; the extra is set to
        // null first so a later resume can't repeat it.
        if (TextUtils.equals(getIntent().getStringExtra("create_am_success"), "yes")) {
            Logger.debug("xxx", "create_am_success");
            openActivity(DetailTestActivitiy.class);
            getIntent().putExtra("create_am_success", (Serializable) null);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A timestamp in the name gives each capture its own file in the image cache directory.
        uri = Uri.fromFile(new File(MyApplication.imageCacheDir, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            intent.putExtra("return-data", true);
            // With no camera app, startActivityForResult throws ActivityNotFoundException, which
            // is only logged.
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void openPhotoSelector() {
        Intent intent = new Intent(CreateDateActivity.this, PhotoSelectorActivity.class);
        // Single selection; the chosen path returns under GALLERY_CODE.
        intent.putExtra("multiselect", false);
        startActivityForResult(intent, GALLERY_CODE);
    }

    final void openMap() {
        // With a full theme location, DateMapActivity shows the fixed place without returning a
        // result; otherwise MapActivity is opened for a pick that returns under ADDRSS_CODE.
        // Double.parseDouble throws if a stored coordinate is not numeric.
        if (!TextUtils.isEmpty(themeAddress) && !TextUtils.isEmpty(themeLongitude) && !TextUtils.isEmpty(themeLatitude)) {
            Intent intent = new Intent(CreateDateActivity.this, DateMapActivity.class);
            intent.putExtra("addressLongitude", Double.parseDouble(themeLongitude));
            intent.putExtra("addressLatitude", Double.parseDouble(themeLatitude));
            intent.putExtra("place", themeAddress);
            intent.putExtra("title", getString(R.string.I_bgdz_bg));
            startActivity(intent);
        } else {
            Intent intent = new Intent(CreateDateActivity.this, MapActivity.class);
            startActivityForResult(intent, ADDRSS_CODE);
        }
    }

    protected String collapseSpaces(String value) {
        // Only runs of two or more plain spaces shrink, e.g. "a   b" becomes "a b"; tabs and
        // newlines stay.
        return value.replaceAll(" {2,}", " ");
    }

    protected void openCharge() {
        // Non-VIP users go to MemberActivity, which is given CreateDateActivity as the screen to
        // open after membership succeeds.
        if (!MyApplication.isVip()) {
            openActivity(MemberActivity.class, "jump_class_after_openvip_success", CreateDateActivity.class);
        } else {
            openActivity(ChargeCreateDateActivity.class);
        }
    }

    /**
     * Cleared and refilled by each checkPermissions call.
     */
    private List<String> deniedPermissions = new ArrayList<>();
    /**
     * Activity result codes 1, 2, 3, 4 and 3333 differ from each other, as do the network codes
     * 51, 111, 112 and 333 routed in onResponse.
     */
    private static final int GALLERY_CODE = 3, CAMERA_WITH_DATA = 1, ACCESS = 6, ADDRSS_CODE = 3333, RECOMMEND_PLACE = 51;
    private static final int PHOTO_PICKED_WITH_DATA = 2, CREATE_DATA = 112, OK = 4, uploadVSCode = 333, huoquadress = 111;


    /**
     * Returns true only when both location permissions are granted; otherwise it requests them,
     * and onRequestPermissionsResult opens the map on grant.
     */
    protected boolean requestLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        return checkPermissions(permissions, ACCESS);
    }

    /**
     * Minutes from now to the chosen date and time, e.g. a choice 90 minutes ahead gives 5400
     * seconds, then 90. Any parse failure is logged and leaves 0, which passes both range checks
     * in validateForm.
     */
    long getDurationMinutes() {
        long between = 0;
        try {
            Date date_1 = tdf.parse(dateButton.getText().toString() + " " + timeButton.getText().toString());
            // Now is formatted and parsed again so it drops seconds, like the chosen time.
            Date date2 = tdf.parse(tdf.format(new Date()).toString());
            // Integer division truncates partial seconds and then partial minutes.
            between = (date_1.getTime() - date2.getTime())/1000;
            between = between / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return between;

    }

    /**
     * Index into MyApplication.tagArrayC, sent as cd.type.
     */
    int themeIconIndex;
    String themeAddress, themeLongitude, themeLatitude;
    private String themeImgUrl;
    String themeId;
    private String themeTypeId;

    /**
     * True when a theme address and id are preset; then address and type are locked and the theme
     * dialog is skipped.
     */
    private boolean bbxfq = false;

    void initViews() {
        pageLayout = (LinearLayout) findViewById(R.id.page);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        coverLayout = (RelativeLayout) findViewById(R.id.cover_layout);
        uploadLayout = (RelativeLayout) findViewById(R.id.upload_layout);
        uploadLayout.setOnClickListener(clickListener);

        coverImage = (SimpleDraweeView) findViewById(R.id.cover_image);
        coverImage.setOnClickListener(clickListener);
        coverImage.setTag("notCanUpload");

        photoContainer = (LinearLayout) findViewById(R.id.photo_container);

        scrollView = (SolveHLvScrollView) findViewById(R.id.scrollview);
        iconView = (ImageView) findViewById(R.id.tag_icon);
        iconView.setOnClickListener(clickListener);

        wm = this.getWindowManager();
        dateButton = (Button) findViewById(R.id.date_btn);
        dateButton.setOnClickListener(clickListener);
        timeButton = (Button) findViewById(R.id.time_btn);
        timeButton.setOnClickListener(clickListener);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(clickListener);
        locationButton = (Button) findViewById(R.id.location_button);
        locationButton.setOnClickListener(clickListener);
        pickDateText = (TextView) findViewById(R.id.btn_date_pick);
        pickDateText.setOnClickListener(clickListener);
        pickTimeText = (TextView) findViewById(R.id.btn_time_pick);
        pickTimeText.setOnClickListener(clickListener);
        pickMemberText = (TextView) findViewById(R.id.btn_member_pick);
        pickMemberText.setOnClickListener(clickListener);
        pickAddressText = (TextView) findViewById(R.id.btn_address_pick);
        pickAddressText.setOnClickListener(clickListener);
        addressEdit = (EditText) findViewById(R.id.address_edit);

        // A preset theme makes the address read-only; the location button is disabled only when
        // coordinates are also known.
        if (!TextUtils.isEmpty(themeAddress) && !TextUtils.isEmpty(themeId)){
            bbxfq = true;
            addressEdit.setText(themeAddress);
            addressEdit.setInputType(InputType.TYPE_NULL);
            if (!TextUtils.isEmpty(themeLongitude) && !TextUtils.isEmpty(themeLatitude)) {
                locationButton.setEnabled(false);
            }else{
                locationButton.setEnabled(true);
            }
        }

        typeLayout = (RelativeLayout) findViewById(R.id.fields_layout);
        typeLayout.setOnClickListener(clickListener);
        typeEdit = (EditText) findViewById(R.id.field_edit);
        descriptionEdit = (EditText) findViewById(R.id.description_edit);

        // init dataPickButton/timePickButton text content
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        String one = getString(R.string.Z_z_s);
        dateButton.setText(one);
        // stateIndex 0 matches the open-ended label just put on the date button.
        stateIndex = 0;
        dateOptions = new ArrayList<>();
        dateOptions.add(one);
        dateOptions.add(df.format(c.getTime()) + "" + getString(R.string.R_jt_d_2) + "");
        // Plain today's date, without the suffix added to its list entry.
        todayString = df.format(c.getTime());
        // Each pass adds one day; a lenient Calendar rolls day 32 into the next month, so the list
        // crosses month ends.
        for(int i = 0; i < 13 ; i ++){
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
            dateOptions.add(df.format(c.getTime()));
        }
        dateDialog = new DateListDialog(CreateDateActivity.this, R.style.edit_AlertDialog_style, dateOptions);
        dateDialog.setOnItemSelectListener(new DateSelectListener(this));

        timeButton.setText(R.string.I_wz);
        // Without a preset theme, the theme choice dialog opens at once.
        if (!bbxfq) {
            firstDialog = new DateChoiceDialog(CreateDateActivity.this, R.style.edit_AlertDialog_style);
            firstDialog.setOnSelectListener(new ThemeSelectListener(this));
            firstDialog.show();
        }else{
            // The stored type id indexes MyApplication.tagArrayC, and the field is locked so the
            // preset type can't change.
            themeIconIndex = Integer.parseInt(themeTypeId);
            typeEdit.setText(MyApplication.tagArrayC[themeIconIndex]);
            typeEdit.setInputType(InputType.TYPE_NULL);
            typeEdit.setEnabled(false);
            typeLayout.setOnClickListener(null);
        }
        optionDialog = new OptionChoiceDialog(CreateDateActivity.this, R.style.edit_AlertDialog_style);
        optionDialog.setOnItemSelectListener(new OptionSelectListener(this));
        if (!TextUtils.isEmpty(themeImgUrl)){
            Logger.debug("StringUtils", "StringUtils");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            // Height is 312/720 of screen width, e.g. a 1080 px screen gives 468 px.
            coverLayout.getLayoutParams().height = MyApplication.screenInfo.screenWidth * 312 /720;
            coverImage.setImageURI(Uri.parse(UrlUtils.getFullUrl(themeImgUrl)));
            coverImage.setTag("notCanUpload");
            coverImage.setClickable(true);
            coverImage.setVisibility(View.VISIBLE);
        }
        Logger.debug("xxx", "" + contentLayout.getScrollY());
    }

    Boolean validateForm() {
        Boolean result = false;
        // Checks run in order; the first failure shows its toast and the result stays false.
        if (typeEdit.getText().toString().equals("")) { //主题
            showToast(getString(R.string.I_qxzzt));
        } else if (getDurationMinutes() < 0) {   //时长
            showToast(getString(R.string.I_zhhqyjjsyqsj));
        } else if (getDurationMinutes() > 43200) {   //时长
            showToast(getString(R.string.I_zhhqysfblygckyqsj));
        } else if (addressEdit.getText().toString().equals("")) { //详细地址
            showToast(getString(R.string.I_qtxxdz_d));
        } else if (collapseSpaces(descriptionEdit.getText().toString().trim()).equals("")) { //约会内容
            showToast(getString(R.string.I_qtxyhnr));
        } else {
            result = true;
        }
        return result;
    }



    private String extraFileName;

    public void fillCreateDate() {
        // No theme id is sent as 0.
        cd.themeId = TextUtils.isEmpty(themeId) ? 0 : Long.parseLong(themeId);
        cd.type = themeIconIndex; //上传类型
        cd.content = descriptionEdit.getText().toString();
        String one = "";
        // optionIndex -1, 0, 1 and 2 map to dateType 1, 3, 4 and 5; any other value leaves the
        // dateType from a previous fill.
        if (optionIndex == -1) {
            cd.dateType = 1;
            one = "";
        } else if (optionIndex == 0) {
            cd.dateType = 3;
            one = "";
        } else if (optionIndex == 1) {
            cd.dateType = 4;
            one = "";
        } else if (optionIndex == 2) {
            cd.dateType = 5;
            one = "";
        }
        // The open-ended option overrides dateType with 2 and sends a date seven days from now.
        if (stateIndex == 0) {
            cd.dateType = 2;
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 7);
            cd.dateTime = df.format(c.getTime()) + "";
        }else{
            // Otherwise the date button text is sent as is; one is empty in every branch.
            cd.dateTime = dateButton.getText().toString() + one ;
        }

        cd.address = addressEdit.getText().toString();//详细地址

        // Theme coordinates are used only when both are present; otherwise the map picker values,
        // null if the map was never used.
        if (TextUtils.isEmpty(themeLatitude) || TextUtils.isEmpty(themeLongitude)) {
            cd.longitude = addressLongitude;
            cd.latitude = addressLatitude;
        } else {
            cd.longitude = themeLongitude;
            cd.latitude = themeLatitude;
        }

        cd.typeName = typeEdit.getText().toString();
        cd.chargeType = chargeType;
        cd.payMode = chargeMode;
        cd.imgName = imgName;
        cd.fileName = fileName;
        cd.extraFileName = extraFileName;
    }

    /**
     * Does nothing offline; the reply arrives in onResponse under RECOMMEND_PLACE.
     */
    private void requestRecommendPlaces(int page) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            showLoading("recommend_place");
            ApiRequest.recommendPlaces(MyApplication.getCity(), page).send(getContext(), RECOMMEND_PLACE, "recommend_place");
        }
    }

    protected boolean areBothNotEmpty(String string1, String string2) {
        return !TextUtils.isEmpty(string1) && !TextUtils.isEmpty(string2);
    }

    /**
     * Visible shows a square cover as wide as the screen and hides the upload area; hidden
     * restores the upload area with a 15 dp bottom margin.
     */
    private void setCoverVisible(boolean isVisible) {
        if (isVisible) {
            uploadLayout.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) coverLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            coverImage.getLayoutParams().height = MyApplication.screenInfo.screenWidth;
            coverImage.getLayoutParams().width = MyApplication.screenInfo.screenWidth;
        } else {
            uploadLayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) coverLayout.getLayoutParams()).setMargins(0, 0, 0, MyApplication.screenInfo.dpToPx(15));
        }
    }

    /**
     * Returns true if already granted; otherwise requests the permission and returns false, with
     * the answer arriving in onRequestPermissionsResult.
     */
    public boolean checkPermission(String permission, int requestCode) {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            result = false;
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
        return result;
    }

    /**
     * When any permission is missing, the whole array is requested again, not only the denied
     * ones.
     */
    public boolean checkPermissions(String[] permissions, int requestCode) {
        deniedPermissions.clear();
        for (String permission : permissions) {
            int state = ContextCompat.checkSelfPermission(this, permission);
            if (state != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A field initializer, so the listener exists before initViews attaches it to the clickable
     * views.
     */
    View.OnClickListener clickListener = new CreateDateClickListener(this);

    @Override
    public void onResponse(ApiResponse response, int requestCode) {

        // An upload reply carries the file and image names that fillCreateDate copies into cd; on
        // failure the loading view closes and the server message is shown.
        if (requestCode == huoquadress) {
            if (response.getJson().optInt("ret") == 0) {
                fileName = response.getJson().optString("file_name");
                fileUrl = response.getJson().optString("url");
                imgUrl = response.getJson().optString("img_url");
                imgName = response.getJson().optString("img_name");
                fillCreateDate();
                ApiRequest.createDate(cd).send(getContext(), CREATE_DATA, "createdate");
            } else {
                dismissLoading();
                showToast(response.getJson().optString("msg"));
            }
        } else if (requestCode == CREATE_DATA) {
            UserDataConfig dataConfig;
            // Dismissed before the ret check, so loading ends on success and failure alike.
            dismissLoading();
            if (response.getJson().optInt("ret") == 0) {
                dataConfig = MyApplication.userDataConfig;
                // The success toast depends on whether the user config has review enabled.
                if (dataConfig != null && dataConfig.isReviewEnabled() == true) {
                    showToast(getString(R.string.X_me_tjycc));
                } else {
                    showToast(getString(R.string.AIear_yfbyh));
                }
                // Saves the new date id, the publisher id and a page tag in PreferenceStore.
                PreferenceStore.putLong("appointmentID", response.getJson().optLong("date_id"));  //约会ID
                PreferenceStore.putLong("issueID", MyApplication.getUserIdValue().longValue());  //发布者ID
                PreferenceStore.putString("pageTag", "CreateDate");//菜单标记

                // Clears the preset theme in prefs and fields so the next form starts without it.
                PreferenceStore.putString("date_theme_adress", null);
                PreferenceStore.putString("date_theme_latitude", null);
                PreferenceStore.putString("date_theme_longitude", null);//地图经度 纬度
                PreferenceStore.putString("date_theme_id", null);//主题ID
                PreferenceStore.putString("date_theme_img_url", null);

                themeAddress = null;
                themeLatitude = null;
                themeLongitude = null;
                themeId = null;
                themeImgUrl = null;
                bbxfq = false;

                openActivity(DetailTestActivitiy.class);
                dataConfig = MyApplication.userDataConfig;
                // Increments the stored date count and saves user data before the analytics calls
                // and finish.
                dataConfig.setDateCount(dataConfig.getDateCount() + 1);
                MyApplication.saveUserData();
                AnalyticsEvents.trackGroupW();
                EventTracker.trackCreateDate();
                finish();
            } else {
                showToast(response.getJson().optString("msg"));
            }
        } else if (requestCode == uploadVSCode) {
            // Comparing the text form with "0" gives the same result as ret == 0.
            if ("0".equals(response.getJson().optInt("ret") + "")) {
                extraFileName = response.getJson().optString("file_name");
                fillCreateDate();
                ApiRequest.createDate(cd).send(getContext(), CREATE_DATA, "createdate");
            } else {
                dismissLoading();
                showToast(response.getJson().optString("msg"));
            }
        } else if (requestCode == RECOMMEND_PLACE) {
            dismissLoading();

            if ("0".equals(response.getJson().optInt("ret") + "")) {
                // The parsed list replaces datas and is pushed to the adapter; a null or empty
                // list hides the section.
                datas = ResponseParser.parseRecommendPlaces(response.getJson());
                if (datas != null && datas.size() > 0){
                    initRecommendList(true);
                }else{
                    contentLayout.setVisibility(View.GONE);
                }
            } else {
                showToast(response.getJson().optString("msg"));
            }
            Logger.debug("xxx", "" + contentLayout.getScrollY());
        }
    }


    RecommendPlaceAdapter placeAdapter;

    /**
     * false must run first: it finds the list view and creates placeAdapter, which true then
     * updates, shows and gives an item click listener.
     */
    private void initRecommendList(boolean loadData) {
        if (!loadData){
            recommendList = (HorizontalListView)findViewById(R.id.recommend_list);
            placeAdapter = new RecommendPlaceAdapter(CreateDateActivity.this, handler, datas);
            recommendList.setAdapter(placeAdapter);
        }else{
            placeAdapter.updatePlaces(datas);
            contentLayout.setVisibility(View.VISIBLE);
            recommendList.setOnItemClickListener(new RecommendPlaceItemClickListener(this));
        }
    }

    @Override
    public void onRequestError(int pageHiddenTag) {
        super.onRequestError(pageHiddenTag);
        // Any request error hides the recommended places section.
        contentLayout.setVisibility(View.GONE);
    }

    boolean flagOne;
    boolean flagTwo;

    @Override
    public void onSelectionChanged(boolean flagOne, boolean flagTwo) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }
}

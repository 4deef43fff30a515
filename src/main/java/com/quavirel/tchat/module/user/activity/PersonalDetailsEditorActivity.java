/*
 * Shows the signed-in user's profile from MyApplication.currentUser, keeps an editable copy in
 * editedUser, and on back compares the two snapshots to decide between finishing and asking before
 * leaving. Avatar changes run camera or album, then the crop activity, then ApiRequest.uploadHead;
 * the upload response writes the new URL into currentUser, preferences, the host UserInfoData and
 * the RongIM cache. Profile save responses go through updateEditedUser, which merges the parsed
 * user into currentUser and userInfo and then syncs userInfo against originalUserInfo via
 * LiveHostManager. onCreate must call bindViews before touching any view field, and userInfo
 * exists only when the host user mode is non-null.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.ImageData;
import com.boblive.host.utils.UserInfoData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.bean.UserDataConfig;
import com.quavirel.tchat.config.AppConfig;
import com.quavirel.tchat.live.LiveHostManager;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.base.photoselector.ui.PhotoSelectorActivity;
import com.quavirel.tchat.module.date.view.InputDialog;
import com.quavirel.tchat.module.user.view.BirthdayDialog;
import com.quavirel.tchat.module.user.view.ChoiceDialog;
import com.quavirel.tchat.module.user.view.CityPickerDialog;
import com.quavirel.tchat.module.user.view.DateRangeDialog;
import com.quavirel.tchat.module.user.view.MoreOptionsDialog;
import com.quavirel.tchat.module.user.view.OptionDialog;
import com.quavirel.tchat.module.user.view.PromptDialog;
import com.quavirel.tchat.module.user.view.TwoChoiceDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that allows the profile owner to review and update their personal details.
 * It also exposes helpers for synchronizing local state with server callbacks.
 */
public class PersonalDetailsEditorActivity extends BaseActivity {

    /**
     * Camera capture result; the photo is already in imageUri, so this result starts the crop
     * instead of uploading.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    /**
     * Result whose "data" extra holds a bitmap; it is saved as avatar.png and uploaded without
     * cropping.
     */
    private static final int REQUEST_CODE_PHOTO_DATA = 2;

    /**
     * PhotoSelectorActivity result; its "filePath" extra becomes imageUri and is then cropped.
     */
    private static final int REQUEST_CODE_ALBUM = 3;

    /**
     * Crop result; uploads the cropFile that startImageCrop created just before launching the
     * crop.
     */
    private static final int REQUEST_CODE_CROP_AVATAR = 4;

    /**
     * Shares the value 3 with REQUEST_CODE_ALBUM, but permission answers arrive in
     * onRequestPermissionsResult and not in onActivityResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 3;

    /**
     * Response handled in onResponse by completing the profile, then opening jumpClass or
     * TchatHomeActivity.
     */
    private static final int REQUEST_COMPLETE_PROFILE = 111;

    /**
     * Response handled in onResponse by merging the returned user and finishing the screen.
     */
    private static final int REQUEST_UPDATE_PROFILE = 112;

    /**
     * Sent at the start of onCreate; the response stores the "time4" field in serverTime.
     */
    private static final int REQUEST_SERVER_TIME = 121;

    /**
     * Upload sent from onActivityResult; its response replaces the avatar URL everywhere it is
     * kept.
     */
    private static final int REQUEST_UPLOAD_HEAD = 222;

    /**
     * Static, so each bindViews call replaces it with the region row of the most recently created
     * instance.
     */
    public static RelativeLayout regionLayout;

    TextView regionText;

    TextView hobbyText;

    TextView placeText;

    EditText nickNameEdit;

    EditText signEdit;

    EditText jobEdit;

    EditText hobbyEdit;

    EditText placeEdit;

    private RelativeLayout headLayout;

    RelativeLayout sexLayout;

    RelativeLayout nickNameLayout;

    private RelativeLayout birthLayout;

    private RelativeLayout signLayout;

    private RelativeLayout relationshipLayout;

    private RelativeLayout personalityLayout;

    private RelativeLayout bodyLayout;

    private RelativeLayout jobLayout;

    private RelativeLayout hobbyLayout;

    private RelativeLayout placeLayout;

    View nickNameDivider;

    View signDivider;

    View hobbyDivider;

    View placeDivider;

    View jobDivider;

    OptionDialog optionDialog;

    DateRangeDialog dateRangeDialog;

    CityPickerDialog cityPickerDialog;

    TwoChoiceDialog twoChoiceDialog;

    MoreOptionsDialog moreOptionsDialog;

    PromptDialog promptDialog;

    BirthdayDialog birthdayDialog;

    ChoiceDialog choiceDialog;

    /**
     * Null until the REQUEST_SERVER_TIME response arrives, since that request is asynchronous.
     */
    String serverTime;

    LinearLayout rootLayout;

    private LinearLayout infoLayout;

    private LinearLayout keyboardRootLayout;

    /**
     * Read from the "jumpClass" intent extra; null when the extra is absent, in which case the
     * home screen is opened after completing the profile.
     */
    private Class jumpClass;

    private SimpleDraweeView headImageView;

    /**
     * Set in onCreate only when both height and weight are non-null; otherwise it stays null.
     */
    Double heightValue;

    TextView sexEmptyText;

    Double weightValue;

    TextView sexText;

    TextView nickNameText;

    /**
     * Host-format working copy that updateEditedUser and the avatar upload change before syncing;
     * null when the host user mode is absent.
     */
    private UserInfoData userInfo;

    TextView birthEmptyText;

    /**
     * Baseline built from the same source as userInfo in onCreate and passed to syncUserInfo as
     * the before-state.
     */
    private UserInfoData originalUserInfo;

    TextView birthText;

    /**
     * Absolute path of the last file handed to uploadHead.
     */
    private String avatarPath;

    TextView signText;

    /**
     * Source image for the crop: the camera output file or the file picked in the album.
     */
    private Uri imageUri;

    TextView relationshipEmptyText;

    /**
     * Fresh timestamped output file for each crop; the crop result uploads whatever this points
     * to.
     */
    private File cropFile;

    TextView relationshipText;

    TextView personalityEmptyText;

    TextView personalityText;

    /**
     * Never reset to false in this class, so once set it stays set for the life of the activity.
     */
    private boolean nameChanged;

    TextView bodyEmptyText;

    TextView heightText;

    TextView weightText;

    TextView jobText;

    TextView regionEmptyText;

    /**
     * Seeded from currentUser in onCreate; onBackPressedCheck compares its profile snapshot with
     * currentUser's to detect unsaved edits.
     */
    TchatUser editedUser = new TchatUser();

    /**
     * Becomes true after a successful avatar upload.
     */
    private Boolean avatarUploaded = false;

    /**
     * Formats with no decimal places, e.g. 170.6 becomes "171".
     */
    Format numberFormat = new DecimalFormat("#0");

    /**
     * Field initializers run before onCreate, so both listeners exist when bindViews attaches
     * them.
     */
    View.OnClickListener clickListener = new PersonalDetailsClickListener(this);

    View.OnFocusChangeListener focusChangeListener = new PersonalDetailsFocusListener(this);

    /**
     * Both down and up events for these two keys are swallowed before any focused view sees them,
     * so Enter never reaches an EditText here; every other key takes the normal dispatch path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == 23 || keyCode == 66) {
            // DPAD center and Enter are consumed on this screen
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns early, so nothing is cropped or uploaded.
        if (resultCode != android.app.Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // No intent data is read here; the crop takes its input from the imageUri that
                // openCamera set.
                startImageCrop(720, 720, REQUEST_CODE_CROP_AVATAR);
                break;
            case REQUEST_CODE_PHOTO_DATA:
                Bundle extras = data.getExtras();
                // A result without extras is ignored silently.
                if (extras == null) return;
                Bitmap headBitmap = (Bitmap) extras.getParcelable("data");
                try {
                    // Always the same name, so each save overwrites the previous avatar.png;
                    // mkdirs makes sure the cache directory exists before writing.
                    File file = new File(MyApplication.imageCacheDir, "avatar.png");
                    file.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    headBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    this.avatarPath = file.getAbsolutePath();
                    // The loading view is dismissed in the REQUEST_UPLOAD_HEAD branch of
                    // onResponse.
                    showLoading("uploadImg");
                    ApiRequest.uploadHead(file, MyApplication.getUserIdValue().longValue(), MyApplication.getUserNo())
                            .send(getContext(), REQUEST_UPLOAD_HEAD, "uploadHead");
                } catch (Exception e) {
                    // Any failure here, including a missing bitmap, ends in a toast and no upload.
                    e.printStackTrace();
                    showToast(getString(2131559098));
                }
                break;
            case REQUEST_CODE_ALBUM:
                String filePath = data.getStringExtra("filePath");
                try {
                    // A missing "filePath" extra makes new File throw, which the catch turns into
                    // a toast.
                    this.imageUri = Uri.fromFile(new File(filePath));
                    startImageCrop(720, 720, REQUEST_CODE_CROP_AVATAR);
                } catch (Exception e) {
                    showToast(getString(2131559111));
                }
                break;
            case REQUEST_CODE_CROP_AVATAR:
                // cropFile is null when this instance never started a crop, and then nothing is
                // uploaded.
                File uploadFile = this.cropFile;
                if (uploadFile != null) {
                    this.avatarPath = uploadFile.getAbsolutePath();
                    showLoading("uploadImg");
                    ApiRequest.uploadHead(this.cropFile, MyApplication.getUserIdValue().longValue(), MyApplication.getUserNo())
                            .send(getContext(), REQUEST_UPLOAD_HEAD, "uploadHead");
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131362244);
        // Sent first and answered later on the response path, so serverTime is not ready during
        // the rest of onCreate.
        ApiRequest.serverTime().send(getContext(), REQUEST_SERVER_TIME);
        // Every view field is null until this call, so it must come before the code below that
        // sets text and visibility.
        bindViews();
        if (HostCommUtils.getInstance().getmUserMode() != null) {
            try {
                // The stored JSON is preferred; when it is empty, both copies are built from
                // currentUser instead. Two separate objects are created so that changes to
                // userInfo leave originalUserInfo as the baseline.
                String userInfoJson = LiveHostManager.getInstance().getPreferences().getString("user_info_json", "");
                userInfo = new UserInfoData();
                originalUserInfo = new UserInfoData();
                if (TextUtils.isEmpty(userInfoJson)) {
                    fillUserInfoData(userInfo);
                    fillUserInfoData(originalUserInfo);
                } else {
                    userInfo.setDataFromJson(new JSONObject(userInfoJson));
                    originalUserInfo.setDataFromJson(new JSONObject(userInfoJson));
                }
            } catch (JSONException e) {
                // Both objects already exist at this point, so a parse error leaves them partly
                // filled rather than null.
                e.printStackTrace();
            }
        }
        jumpClass = (Class) getIntent().getSerializableExtra("jumpClass");
        // bindViews attached the click listener to this row; removing it here makes sex read-only
        // on this screen.
        sexLayout.setOnClickListener(null);
        // Every field that the snapshot comparison may use is copied from currentUser, so an
        // untouched screen starts equal to it.
        editedUser.setSex(MyApplication.currentUser.getSex());
        editedUser.setName(MyApplication.currentUser.getName());
        editedUser.setBirthday(MyApplication.currentUser.getBirthday());
        editedUser.setSign(MyApplication.currentUser.getSign());
        editedUser.setPersonality(MyApplication.currentUser.getPersonality());
        editedUser.setRelationship(MyApplication.currentUser.getRelationship());
        editedUser.setHeight(MyApplication.currentUser.getHeight());
        editedUser.setWeight(MyApplication.currentUser.getWeight());
        editedUser.setJob(MyApplication.currentUser.getJob());
        editedUser.setProvince(MyApplication.currentUser.getProvince());
        editedUser.setCity(MyApplication.currentUser.getCity());
        editedUser.setHobby(MyApplication.currentUser.getHobby());
        editedUser.setPlace(MyApplication.currentUser.getPlace());
        headImageView.setImageURI(Uri.parse(UrlUtils.getFullUrl(MyApplication.currentUser.getThumbUrl())));
        // The sex row is always shown; a value other than 0 or 1 leaves the text as laid out.
        sexEmptyText.setVisibility(View.GONE);
        sexText.setVisibility(View.VISIBLE);
        if (MyApplication.currentUser.getSex() == 0) {
            sexText.setText(2131559890);
        } else if (MyApplication.currentUser.getSex() == 1) {
            sexText.setText(2131559892);
        }
        // The nickname always starts as plain text with its EditText hidden.
        nickNameText.setVisibility(View.VISIBLE);
        nickNameEdit.setVisibility(View.GONE);
        nickNameText.setText(MyApplication.currentUser.getName());
        if (MyApplication.currentUser.getBirthday() != null && !"".equals(MyApplication.currentUser.getBirthday())) {
            birthEmptyText.setVisibility(View.GONE);
            birthText.setVisibility(View.VISIBLE);
            birthText.setText(MyApplication.currentUser.getBirthday());
        }
        if (MyApplication.currentUser.getSign() != null && !"".equals(MyApplication.currentUser.getSign())) {
            signEdit.setVisibility(View.GONE);
            signText.setVisibility(View.VISIBLE);
            signText.setText(MyApplication.currentUser.getSign());
        }
        // The body row is filled only when both values exist; e.g. height 170.0 is shown as the
        // label text followed by "170.0cm".
        boolean hasHeightWeight = MyApplication.currentUser.getHeight() != null && MyApplication.currentUser.getWeight() != null;
        if (hasHeightWeight) {
            heightText.setVisibility(View.VISIBLE);
            bodyEmptyText.setVisibility(View.GONE);
            heightText.setText(getString(2131559888) + MyApplication.currentUser.getHeight() + "cm");
            weightText.setText(getString(2131559893) + MyApplication.currentUser.getWeight() + "kg");
            heightValue = MyApplication.currentUser.getHeight();
            weightValue = MyApplication.currentUser.getWeight();
        }
        if (MyApplication.currentUser.getJob() != null && !"".equals(MyApplication.currentUser.getJob())) {
            jobEdit.setVisibility(View.GONE);
            jobText.setVisibility(View.VISIBLE);
            jobText.setText(MyApplication.currentUser.getJob());
        }
        // Needs a non-null province and a non-empty city; the row then reads "Province-City".
        if (MyApplication.currentUser.getProvince() != null && MyApplication.currentUser.getCity() != null && !"".equals(MyApplication.currentUser.getCity())) {
            regionEmptyText.setVisibility(View.VISIBLE);
            regionEmptyText.setVisibility(View.GONE);
            regionText.setText(MyApplication.currentUser.getProvince() + "-" + MyApplication.currentUser.getCity());
        }
        if (MyApplication.currentUser.getHobby() != null && !"".equals(MyApplication.currentUser.getHobby())) {
            hobbyEdit.setVisibility(View.GONE);
            hobbyText.setVisibility(View.VISIBLE);
            hobbyText.setText(MyApplication.currentUser.getHobby());
        }
        if (MyApplication.currentUser.getPlace() != null && !"".equals(MyApplication.currentUser.getPlace())) {
            placeEdit.setVisibility(View.GONE);
            placeText.setVisibility(View.VISIBLE);
            placeText.setText(MyApplication.currentUser.getPlace());
        }
        // Codes 1 to 5 each select their own string; null or 0 keeps the empty state, and any
        // other code makes the text visible without setting it.
        if (MyApplication.currentUser.getRelationship() != null && MyApplication.currentUser.getRelationship() != 0) {
            relationshipEmptyText.setVisibility(View.GONE);
            relationshipText.setVisibility(View.VISIBLE);
            int relationshipValue = MyApplication.currentUser.getRelationship();
            if (relationshipValue != 1) {
                if (relationshipValue != 2) {
                    if (relationshipValue != 3) {
                        if (relationshipValue != 4) {
                            if (relationshipValue == 5) {
                                relationshipText.setText(2131558897);
                            }
                        } else {
                            relationshipText.setText(2131558894);
                        }
                    } else {
                        relationshipText.setText(2131558896);
                    }
                } else {
                    relationshipText.setText(2131558895);
                }
            } else {
                relationshipText.setText(2131558898);
            }
        }
        if (MyApplication.currentUser.getPersonality() != null && MyApplication.currentUser.getPersonality() != 0) {
            personalityEmptyText.setVisibility(View.GONE);
            personalityText.setVisibility(View.VISIBLE);
            // The personality code is used directly as an index into tagArrayB, so it must lie
            // within that array's bounds.
            personalityText.setText(MyApplication.tagArrayB[MyApplication.currentUser.getPersonality()]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back; it is routed to onBackPressedCheck instead of the superclass, and
        // that method decides whether to finish or ask first.
        if (keyCode == 4) {
            onBackPressedCheck();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only when the first result is 0 (granted); a denial or an empty result array does
        // nothing.
        if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] == 0) {
            openCamera();
        }
    }

    final void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes the full image to this timestamped file, which the crop later reads
        // through imageUri.
        imageUri = Uri.fromFile(new File(MyApplication.imageCacheDir, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        intent.putExtra("output", imageUri);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void openAlbum() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        // Single selection; the chosen path comes back in the "filePath" extra.
        intent.putExtra("multiselect", false);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    void onBackPressedCheck() {
        try {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(placeEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
        // Giving the root layout focus takes it away from any focused EditText, so that view's
        // focus listener runs before editedUser is compared.
        LinearLayout linearLayout = rootLayout;
        linearLayout.setFocusable(true);
        LinearLayout linearLayout2 = rootLayout;
        linearLayout2.setFocusableInTouchMode(true);
        LinearLayout linearLayout3 = rootLayout;
        linearLayout3.requestFocus();
        // Differing snapshots ask first; with equal snapshots an empty edited name exits at once,
        // a changed name asks first, and anything else simply finishes.
        if (!editedUser.getProfileSnapshot().equals(MyApplication.currentUser.getProfileSnapshot())) {
            showExitDialog();
        } else if (editedUser.getName() == null || editedUser.getName().equals("")) {
            finish();
        } else if (!TextUtils.equals(editedUser.getName(), MyApplication.currentUser.getName())) {
            showExitDialog();
        } else {
            finish();
        }
    }

    protected boolean ensureCameraPermission() {
        // Returns true when already granted; otherwise it asks, and the answer arrives later in
        // onRequestPermissionsResult with code 3.
        return checkPermission("android.permission.CAMERA", REQUEST_PERMISSION_CAMERA);
    }

    void showExitDialog() {
        InputDialog inputDialog = new InputDialog(this, 2131624115);
        inputDialog.setTitleText(getString(2131559103));
        inputDialog.confirmButton.setText(2131559101);
        inputDialog.cancelButton.setText(2131559102);
        // A confirm listener is set on the dialog, and then the confirm button's own click is
        // given to PersonalDetailsCancelListener, which is handed the dialog instance.
        inputDialog.setOnConfirmListener(new DateConfirmListener(this));
        inputDialog.confirmButton.setOnClickListener(new PersonalDetailsCancelListener(this, inputDialog));
        inputDialog.show();
    }

    /**
     * Must run after setContentView. Each row layout shares clickListener, each EditText shares
     * focusChangeListener, and only keyboardRootLayout has its own EditorClickListener.
     */
    void bindViews() {
        nickNameDivider = findViewById(2131231975);
        signDivider = findViewById(2131231995);
        hobbyDivider = findViewById(2131231956);
        placeDivider = findViewById(2131231983);
        jobDivider = findViewById(2131231979);
        keyboardRootLayout = (LinearLayout) findViewById(2131232010);
        keyboardRootLayout.setOnFocusChangeListener(focusChangeListener);
        keyboardRootLayout.setOnClickListener(new EditorClickListener(this));
        rootLayout = (LinearLayout) findViewById(2131231957);
        rootLayout.setOnClickListener(clickListener);
        infoLayout = (LinearLayout) findViewById(2131231937);
        infoLayout.setOnClickListener(clickListener);
        headLayout = (RelativeLayout) findViewById(2131231939);
        headLayout.setOnClickListener(clickListener);
        headImageView = (SimpleDraweeView) findViewById(2131231938);
        sexLayout = (RelativeLayout) findViewById(2131231987);
        sexLayout.setOnClickListener(clickListener);
        sexEmptyText = (TextView) findViewById(2131231991);
        sexText = (TextView) findViewById(2131231988);
        nickNameLayout = (RelativeLayout) findViewById(2131231973);
        nickNameLayout.setOnClickListener(clickListener);
        nickNameEdit = (EditText) findViewById(2131231972);
        nickNameEdit.setOnFocusChangeListener(focusChangeListener);
        nickNameText = (TextView) findViewById(2131231974);
        birthLayout = (RelativeLayout) findViewById(2131231934);
        birthLayout.setOnClickListener(clickListener);
        birthEmptyText = (TextView) findViewById(2131231936);
        birthText = (TextView) findViewById(2131231935);
        signLayout = (RelativeLayout) findViewById(2131231993);
        signLayout.setOnClickListener(clickListener);
        signEdit = (EditText) findViewById(2131231992);
        signEdit.setOnFocusChangeListener(focusChangeListener);
        signText = (TextView) findViewById(2131231994);
        relationshipLayout = (RelativeLayout) findViewById(2131231964);
        relationshipLayout.setOnClickListener(clickListener);
        relationshipEmptyText = (TextView) findViewById(2131231971);
        relationshipText = (TextView) findViewById(2131231965);
        personalityLayout = (RelativeLayout) findViewById(2131231984);
        personalityLayout.setOnClickListener(clickListener);
        personalityEmptyText = (TextView) findViewById(2131231986);
        personalityText = (TextView) findViewById(2131231985);
        bodyLayout = (RelativeLayout) findViewById(2131231948);
        bodyLayout.setOnClickListener(clickListener);
        bodyEmptyText = (TextView) findViewById(2131231949);
        heightText = (TextView) findViewById(2131231947);
        weightText = (TextView) findViewById(2131231996);
        jobLayout = (RelativeLayout) findViewById(2131231977);
        jobLayout.setOnClickListener(clickListener);
        jobEdit = (EditText) findViewById(2131231976);
        jobEdit.setOnFocusChangeListener(focusChangeListener);
        jobText = (TextView) findViewById(2131231978);
        regionLayout = (RelativeLayout) findViewById(2131231950);
        regionLayout.setOnClickListener(clickListener);
        regionEmptyText = (TextView) findViewById(2131231952);
        regionText = (TextView) findViewById(2131231951);
        hobbyLayout = (RelativeLayout) findViewById(2131231954);
        hobbyLayout.setOnClickListener(clickListener);
        hobbyEdit = (EditText) findViewById(2131231953);
        hobbyEdit.setOnFocusChangeListener(focusChangeListener);
        hobbyText = (TextView) findViewById(2131231955);
        placeLayout = (RelativeLayout) findViewById(2131231981);
        placeLayout.setOnClickListener(clickListener);
        placeEdit = (EditText) findViewById(2131231980);
        placeEdit.setOnFocusChangeListener(focusChangeListener);
        placeText = (TextView) findViewById(2131231982);
    }

    void updateEditedUser(TchatUser user) {
        // nameChanged is set before the fields are copied, and it compares against the name held
        // before this update. Moving it below the copy would always see equal names. After a
        // successful update, onResponse reads this flag to decide whether to refresh the RongIM
        // cache.
        if (user != null && !TextUtils.equals(MyApplication.currentUser.getName(), user.getName())) {
            nameChanged = true;
        }
        // Only non-empty or non-null fields from the parsed user overwrite currentUser, and the
        // host copy as well when userInfo exists, so fields missing from the response keep their
        // old values.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getName())) {
                MyApplication.currentUser.setName(user.getName());
                if (userInfo != null) {
                    userInfo.setNickName(user.getName());
                    HostCommUtils.getInstance().getmUserMode().setNickname(user.getName());
                }
            }
            if (!TextUtils.isEmpty(user.getBirthday())) {
                MyApplication.currentUser.setBirthday(user.getBirthday());
                if (userInfo != null) {
                    // The birthday is parsed as yyyy-MM-dd into milliseconds, e.g. "1990-05-01"
                    // gives local midnight of that day; text that cannot be parsed gives 0.
                    userInfo.setBirth(parseDateToMillis(user.getBirthday(), "yyyy-MM-dd"));
                }
            }
            if (!TextUtils.isEmpty(user.getSign())) {
                MyApplication.currentUser.setSign(user.getSign());
                if (userInfo != null) {
                    userInfo.setSign(user.getSign());
                }
            }
            if (!TextUtils.isEmpty("" + user.getRelationship())) {
                MyApplication.currentUser.setRelationship(user.getRelationship());
                if (userInfo != null) {
                    userInfo.setRelationship(user.getRelationship());
                }
            }
            if (!TextUtils.isEmpty("" + user.getPersonality())) {
                MyApplication.currentUser.setPersonality(user.getPersonality());
                if (userInfo != null) {
                    userInfo.setPersonality(user.getPersonality());
                }
            }
            if (user.getHeight() != null && user.getHeight().doubleValue() != Double.NaN) {
                MyApplication.currentUser.setHeight(user.getHeight());
                if (userInfo != null) {
                    // The host copy stores whole numbers: 172.8 becomes 172 through doubleToInt,
                    // which truncates rather than rounds.
                    userInfo.setHeight(doubleToInt(user.getHeight().doubleValue()));
                }
            }
            if (user.getWeight() != null && user.getWeight().doubleValue() != Double.NaN) {
                MyApplication.currentUser.setWeight(user.getWeight());
                if (userInfo != null) {
                    userInfo.setWeight(doubleToInt(user.getWeight().doubleValue()));
                }
            }
            if (!TextUtils.isEmpty(user.getHobby())) {
                MyApplication.currentUser.setHobby(user.getHobby());
                if (userInfo != null) {
                    userInfo.setHobby(user.getHobby());
                }
            }
            if (!TextUtils.isEmpty(user.getPlace())) {
                MyApplication.currentUser.setPlace(user.getPlace());
                if (userInfo != null) {
                    userInfo.setPlace(user.getPlace());
                }
            }
            // Unlike the other fields, job is copied without a check, so an empty or null job in
            // the response clears it.
            MyApplication.currentUser.setJob(user.getJob());
            if (userInfo != null) {
                userInfo.setJob(user.getJob());
            }
            // City and province are written to currentUser only and never to userInfo.
            if (!TextUtils.isEmpty(user.getCity())) {
                MyApplication.currentUser.setCity(user.getCity());
            }
            if (!TextUtils.isEmpty(user.getProvince())) {
                MyApplication.currentUser.setProvince(user.getProvince());
            }
            if (user.getLatitude() != null && user.getLatitude().doubleValue() != Double.NaN) {
                MyApplication.currentUser.setLatitude(user.getLatitude());
            }
            if (user.getLongitude() != null && user.getLongitude().doubleValue() != Double.NaN) {
                MyApplication.currentUser.setLongitude(user.getLongitude());
            }
            // The host avatar is replaced only when both a picture URL and a thumbnail URL were
            // collected; the thumbnail also requires userInfo to exist.
            ImageData imageData = new ImageData();
            if (!TextUtils.isEmpty(user.getThumbUrl()) && userInfo != null) {
                MyApplication.currentUser.setThumbUrl(user.getThumbUrl());
                imageData.setThumbUrl(user.getThumbUrl());
            }
            if (!TextUtils.isEmpty(user.getPicUrl())) {
                MyApplication.currentUser.setPicUrl(user.getPicUrl());
                if (userInfo != null) {
                    imageData.setPicUrl(user.getPicUrl());
                }
            }
            if (!TextUtils.isEmpty(imageData.getPicUrl()) && !TextUtils.isEmpty(imageData.getThumbUrl())) {
                userInfo.setAvatar(imageData);
            }
            if (user.getLevel() != null) {
                MyApplication.currentUser.setLevel(user.getLevel());
            }
            if (user.getStatus() != null) {
                MyApplication.currentUser.setStatus(user.getStatus());
            }
            if (user.getAge() != null) {
                MyApplication.currentUser.setAge(user.getAge());
                if (userInfo != null) {
                    userInfo.setAge(user.getAge());
                }
            }
        }
        // The sync runs even when user is null, pushing the current userInfo against the onCreate
        // baseline.
        if (userInfo != null) {
            try {
                LiveHostManager.getInstance().syncUserInfo(originalUserInfo, userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(ApiResponse apiResponse, int apiRequestCode) {
        JSONObject apiResult = apiResponse.getJson();
        // Each of the three profile and avatar branches first dismisses the loading view; a "ret"
        // of 0 means success, and any other value shows the server's "msg".
        switch (apiRequestCode) {
            case REQUEST_UPDATE_PROFILE:
                dismissLoading();
                if (apiResponse.getJson().optInt("ret") == 0) {
                    UserDataConfig config = MyApplication.userDataConfig;
                    // userDataConfig's flag picks between two success texts; a null config takes
                    // the second one.
                    if (config != null && config.isAlternateTextEnabled()) {
                        showToast(getString(2131559106));
                    } else {
                        showToast(getString(2131559105));
                    }
                    // The merge comes before saveUserData, so the saved data includes the server's
                    // values, and the merge sets nameChanged before it is read below.
                    updateEditedUser(ResponseParser.parseUser(apiResult));
                    if (!TextUtils.isEmpty(apiResponse.getJson().optString("rctoken"))) {
                        MyApplication.currentUser.setRongToken(apiResponse.getJson().optString("rctoken"));
                    }
                    MyApplication.saveUserData();
                    if (nameChanged) {
                        // The RongIM cache gets the user id as text, the new name and the
                        // thumbnail URL, so chat views show the new name.
                        RongIM.getInstance().refreshUserInfoCache(
                                new UserInfo(
                                        "" + MyApplication.currentUser.getUserId().longValue(),
                                        MyApplication.currentUser.getName(),
                                        Uri.parse(MyApplication.currentUser.getThumbUrl())
                                )
                        );
                        AppConfig.pause();
                    }
                    // The screen finishes only on success; on failure it stays open so the edits
                    // can be sent again.
                    finish();
                } else {
                    showToast(apiResponse.getString("msg"));
                }
                break;
            case REQUEST_COMPLETE_PROFILE:
                dismissLoading();
                if (apiResponse.getJson().optInt("ret") == 0) {
                    UserDataConfig config = MyApplication.userDataConfig;
                    if (config != null && config.isAlternateTextEnabled()) {
                        showToast(getString(2131559106));
                    } else {
                        showToast(getString(2131559105));
                    }

                    TchatUser user = ResponseParser.parseUser(apiResult);
                    // When no user is signed in yet, the parsed user becomes currentUser, so the
                    // merge below copies that object's fields onto itself.
                    if (MyApplication.currentUser == null) {
                        MyApplication.currentUser = user;
                    }
                    // Id and token come from MyApplication's edit values rather than from the
                    // response.
                    MyApplication.currentUser.setUserId(Long.valueOf(MyApplication.getEditUserId()));
                    MyApplication.currentUser.setToken(MyApplication.getEditUserToken());
                    if (!TextUtils.isEmpty(apiResponse.getJson().optString("rctoken"))) {
                        MyApplication.currentUser.setRongToken(apiResponse.getJson().optString("rctoken"));
                    }
                    updateEditedUser(user);
                    MyApplication.saveUserData();
                    // Runs after saveUserData, so the connection attempt sees the stored token,
                    // including any new "rctoken".
                    MyApplication.connectRongIfLoggedIn();
                    if (jumpClass != null) {
                        openActivity(jumpClass);
                    } else {
                        openActivity(TchatHomeActivity.class);
                    }
                    finish();
                } else {
                    showToast(apiResponse.getString("msg"));
                }
                break;
            case REQUEST_UPLOAD_HEAD:
                dismissLoading();
                if (apiResponse.getJson().optInt("ret") == 0) {
                    try {
                        avatarUploaded = true;
                        String headUrl = apiResponse.getJson().optString("url");
                        // Drops everything from the first "?", e.g. "a/b.jpg?t=1" becomes
                        // "a/b.jpg". The plain URL goes to the host avatar and RongIM, while the
                        // full URL goes to preferences and currentUser.
                        String plainHeadUrl = headUrl.split("\\?")[0];
                        /* 保存更新信息 */
                        if (userInfo != null) {
                            // When getAvatar returns null, the exception is caught below and every
                            // later step of this branch is skipped.
                            userInfo.getAvatar().setNpicUrl(plainHeadUrl);
                            LiveHostManager.getInstance().syncUserInfo(originalUserInfo, userInfo);
                        }
                        // The full URL, query included, is stored under both "head_url" and
                        // "userphoto".
                        PreferenceStore.putString("head_url", headUrl);
                        MyApplication.currentUser.setThumbUrl(headUrl);
                        MyApplication.currentUser.setPicUrl(headUrl);
                        String rongToken = apiResponse.getJson().optString("rctoken");
                        if (!TextUtils.isEmpty(rongToken)) {
                            MyApplication.currentUser.setRongToken(rongToken);
                        }
                        MyApplication.saveUserData();
                        PreferenceStore.putString("userphoto", headUrl);
                        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isAlternateTextEnabled()) {
                            showToast(getString(2131559107));
                        } else {
                            showToast(getString(2131559108));
                        }
                        headImageView.setImageURI(Uri.parse(UrlUtils.getFullUrl(headUrl)));
                        RongIM.getInstance().refreshUserInfoCache(
                                new UserInfo(
                                        "" + MyApplication.currentUser.getUserId().longValue(),
                                        MyApplication.currentUser.getName(),
                                        Uri.parse(plainHeadUrl)
                                )
                        );
                        AppConfig.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(apiResponse.getString("msg"));
                }
                break;
            case REQUEST_SERVER_TIME:
                // No loading view is dismissed here, because none is shown for this request.
                serverTime = apiResponse.getJson().optString("time4");
                Logger.debug("aaaaaaaaaaabbbbbbbbb", serverTime);
                break;
            default:
                break;
        }

    }

    /**
     * Returns 0 on any failure. A null text, a bad pattern or unparseable text all end in a catch.
     * The formatter uses the default locale and time zone and is lenient, so "1990-13-01" rolls
     * over to 1991-01-01.
     */
    public static long parseDateToMillis(String dateText, String pattern) {
        long dateMillis = 0L;
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
            Date dateValue = dateFormatter.parse(dateText);
            if (dateValue == null) {
                return dateMillis;
            }
            return dateValue.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            /* 异常吞并 / 异常抹除 */
        }
        return 0;
    }

    private void startImageCrop(int outputWidth, int outputHeight, int requestCode) {
        PersonalDetailsEditorActivity personalDetailsEditorActivity = this;
        // 新文件存放图片信息
        cropFile = new File(MyApplication.imageCacheDir, "tmp_avatar2_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        Uri outputUri = Uri.fromFile(cropFile);
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // imageUri must already point to the source image; openCamera and the album result set it
        // before calling here.
        cropIntent.setDataAndType(imageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        java.util.List<android.content.pm.ResolveInfo> cropActivities =
                personalDetailsEditorActivity.getPackageManager().queryIntentActivities(cropIntent, 0);
        // Without any activity that handles the crop action, a toast is shown and no result will
        // arrive.
        if (cropActivities.size() == 0) {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks for a square crop scaled to outputX by outputY (720 by 720 from both callers) and
        // written as JPEG to cropFile. With return-data false, the result is read from that file
        // rather than from the intent.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", outputWidth);
        cropIntent.putExtra("outputY", outputHeight);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("output", outputUri);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cropIntent, requestCode);
    }

    void showSoftInput2(View view) {
        InputMethodManager imManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imManager.showSoftInput(view, 0);
    }

    public boolean checkPermission(String permission, int requestCode) {
        int permissionState = ContextCompat.checkSelfPermission(this, permission);
        // A state other than 0 (granted) triggers the request and returns false; the outcome then
        // arrives in onRequestPermissionsResult.
        if (permissionState != 0) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Builds a host-format profile from currentUser; onCreate uses it for both userInfo and
     * originalUserInfo when no stored JSON exists.
     */
    private void fillUserInfoData(UserInfoData userInfoData) {
        TchatUser currentUser = MyApplication.currentUser;
        userInfoData.setNickName(currentUser.getName());
        userInfoData.setAge(currentUser.getAge());
        ImageData imageData = new ImageData();
        imageData.setPicUrl(currentUser.getPicUrl());
        imageData.setThumbUrl(currentUser.getThumbUrl());
        userInfoData.setAvatar(imageData);
        // A null or unparseable birthday gives 0 through parseDateToMillis.
        userInfoData.setBirth(parseDateToMillis(currentUser.getBirthday(), "yyyy-MM-dd"));
        boolean validHeight = currentUser.getHeight() != null && !Double.isNaN(currentUser.getHeight().doubleValue());
        if (validHeight) {
            // Keeps the digits before the decimal point of Double.toString, e.g. 175.5 becomes
            // 175; null or NaN gives 0.
            String heightText = currentUser.getHeight().toString();
            int heightSeparatorIndex = heightText.indexOf(".");
            int heightValue = Integer.parseInt(heightText.substring(0, heightSeparatorIndex));
            userInfoData.setHeight(heightValue);
        } else {
            userInfoData.setHeight(0);
        }
        boolean validWeight = currentUser.getWeight() != null && !Double.isNaN(currentUser.getWeight().doubleValue());
        if (validWeight) {
            String weightText = currentUser.getWeight().toString();
            int weightSeparatorIndex = weightText.indexOf(".");
            int weightValue = Integer.parseInt(weightText.substring(0, weightSeparatorIndex));
            userInfoData.setWeight(weightValue);
        } else {
            userInfoData.setWeight(0);
        }
        userInfoData.setHobby(currentUser.getHobby());
        // Joined as "Province-City" by string concatenation, so a missing part appears as the text
        // "null".
        String placeText = currentUser.getProvince() + "-" + currentUser.getCity();
        userInfoData.setPlace(placeText);
        userInfoData.setJob(currentUser.getJob());
        userInfoData.setSign(currentUser.getSign());
        userInfoData.setRelationship(currentUser.getRelationship());
        userInfoData.setSex(currentUser.getSex());
    }

    /**
     * Cuts the Double.toString text at its first ".", e.g. 68.9 gives "68" and then 68, and -2.5
     * gives -2, so the result is truncated toward zero.
     */
    public int doubleToInt(double value) {
        String valueText = value + "";
        int separatorIndex = valueText.indexOf(".");
        int integerValue = Integer.parseInt(valueText.substring(0, separatorIndex));
        return integerValue;
    }
}

/*
 * Shows the calling log entries passed in the intent as a gallery of their pictures, with a title
 * bar, a bottom info bar and a pop-out menu. onCreate picks the starting entry, either by calling
 * id or by device, channel and time, and wires up the adapter and the listener classes. Each
 * selection goes through showCallingInfo, which fills the info texts and enables the buttons
 * according to the device state. GalleryAdapter loads each picture through displayMessage; a
 * decoding failure on the selected page opens the password dialog, whose confirm handler saves the
 * password and checks the cached file again. In landscape a MessageHandler slides the controls
 * away two seconds after the last touch, and the listener classes read and write the
 * package-visible fields directly.
 */
package com.hikvision.hikconnect.message.calling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.arouter.LivePlayService;
import com.videogo.filesmgt.Image;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.message.CallingInfo;
import com.videogo.pre.model.user.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.zoomgallery.ZoomGallery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ApiClientHolder;
import unnamed.DecryptImageDownloader;
import unnamed.Logger;
import unnamed.ResourceIds2;
import unnamed.UserManager;

public class CallingLogDetailActivity extends BaseActivity {
    private ViewGroup bottomBar;
    GalleryAdapter adapter;
    CompoundButton moreToggle;
    ZoomGallery gallery;
    Dialog passwordDialog;
    /**
     * Entries passed in the intent. The adapter pages over this list, and the listeners index it
     * with selectedPosition.
     */
    List<CallingInfo> callingList;
    EditText passwordEdit;
    ViewGroup menuLayout;
    /**
     * Index of the entry shown, or -1 until onCreate finds the passed entry or the gallery reports
     * a selection. The click listener checks both bounds before using it.
     */
    int selectedPosition = -1;
    /**
     * Visibility chosen by the user's last gallery tap, reapplied by showCallingInfo for each
     * entry shown. The landscape auto-hide does not change it.
     */
    boolean controlsVisible = true;
    /**
     * Set once a key comes back for request 35. From then on the password dialog shows neither its
     * title nor the forget-password link.
     */
    boolean passwordChanged = false;
    /**
     * Limits the automatic password prompt to once per selection. The loading listener sets it
     * when it opens the dialog, and the item-selected listener clears it.
     */
    boolean passwordPrompted = false;
    TitleBar titleBar;
    /**
     * Picture of the page that was selected when its load finished. saveImage refuses to save
     * while it is null.
     */
    Bitmap currentBitmap;
    private ImageLoader imageLoader;
    private CallingInfo callingInfo;
    private TextView menuPlay;
    private TextView menuDownload;
    private TextView menuShare;
    private TextView messageType;
    private ViewGroup bottomBarInfo;
    private TextView messageTime;
    private TextView messageFrom;
    private TextView handlerText;
    private Button videoButton;
    private View progressView;
    /**
     * Only scheduleAutoHide posts message 1, and handling it slides the controls out.
     */
    private Handler handler;
    /**
     * Opens the disk-cached picture with the device serial and checksum attached, for
     * canDecodePicture.
     */
    private DecryptImageDownloader imageFetcher;

    @Override
    public void onCreate(Bundle bundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onCreate(bundle);
        setContentView(ResourceIds2.LayoutRes.message_image_page);
        titleBar = (TitleBar) this.findViewById(ResourceIds2.IdRes.title_bar);
        menuLayout = (ViewGroup) this.findViewById(ResourceIds2.IdRes.menu_layout);
        menuPlay = (TextView) this.findViewById(ResourceIds2.IdRes.menu_play);
        menuDownload = (TextView) this.findViewById(ResourceIds2.IdRes.menu_download);
        menuShare = (TextView) this.findViewById(ResourceIds2.IdRes.menu_share);
        bottomBar = (ViewGroup) this.findViewById(ResourceIds2.IdRes.bottom_bar);
        bottomBarInfo = (ViewGroup) this.findViewById(ResourceIds2.IdRes.bottom_bar_info);
        messageType = (TextView) this.findViewById(ResourceIds2.IdRes.message_type);
        messageTime = (TextView) this.findViewById(ResourceIds2.IdRes.message_time);
        handlerText = (TextView) findViewById(ResourceIds2.IdRes.expand_into_tv);

        messageFrom = (TextView) this.findViewById(ResourceIds2.IdRes.message_from);
        videoButton = (Button) this.findViewById(ResourceIds2.IdRes.video_button);
        progressView = this.findViewById(ResourceIds2.IdRes.progress);
        gallery = (ZoomGallery) this.findViewById(ResourceIds2.IdRes.gallery);
        imageFetcher = new DecryptImageDownloader(this);
        // The list supplies the pages; the single entry only decides which page is shown first.
        callingList = this.getIntent().getParcelableArrayListExtra("com.videogo.EXTRA_CALLING_LIST");
        callingInfo = (CallingInfo) this.getIntent().getParcelableExtra("com.videogo.EXTRA_ALARM_INFO");
        // If either extra is missing, the search is skipped and selectedPosition stays -1.
        if (callingInfo != null && callingList != null) {
            // Without a calling id the entry is matched by device, channel and time
            if (TextUtils.isEmpty(callingInfo.getCallingId())) {
                for (int i = 0; i < callingList.size(); ++i) {
                    CallingInfo info = callingList.get(i);
                    if (info.getDeviceSerial().equals(callingInfo.getDeviceSerial())
                            && info.getChannelNo() == callingInfo.getChannelNo()
                            && info.getCallingTime().equals(callingInfo.getCallingTime())) {
                        selectedPosition = i;
                        break;
                    }
                }
            } else {
                // With an id, the first entry carrying the same non-empty id wins. Entries without
                // an id can never match.
                for (int i = 0; i < callingList.size(); ++i) {
                    CallingInfo info = callingList.get(i);
                    String callingId = info.getCallingId();
                    if (!TextUtils.isEmpty(callingId) && callingId.equals(callingInfo.getCallingId())) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
        }

        // The byte argument only selects the package-visible constructor.
        handler = new MessageHandler(this, (byte) 0);
        imageLoader = ImageLoader.getInstance();
        titleBar.setBackListener(new CallingLogDetailActivity$1(this));
        // The more button is a checkable view. Its checked state drives menuLayout through its
        // change listener and through setControlsVisible.
        moreToggle = new CheckTextButton(this);
        moreToggle.setClickable(true);
        moreToggle.setBackgroundResource(ResourceIds2.DrawableRes.common_title_vertical_more_dark_selector);

        moreToggle.setOnCheckedChangeListener(new CallingLogDetailActivity$3(this));
        titleBar.addRightView(moreToggle, 0);
        adapter = new GalleryAdapter((byte) 0);
        gallery.setAdapter(adapter);
        gallery.setFlingEnable(false);
        // showCallingInfo is called directly here because the item-selected listener is attached
        // only at the end of onCreate.
        if (selectedPosition >= 0) {
            Logger.logDebug("CallingLogDetailActivity", "initViews");

            gallery.setSelection(selectedPosition);

            showCallingInfo(callingList.get(selectedPosition));
        }

        // 1024 and 2048 are the window's fullscreen and force-not-fullscreen flags. Landscape
        // hides the status bar and portrait keeps it, the same rule onConfigurationChanged applies
        // later.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(1024);
            this.getWindow().clearFlags(2048);
        } else {
            this.getWindow().addFlags(2048);
            this.getWindow().clearFlags(1024);
        }

        // One listener serves all these views and branches on the clicked view's id.
        CallingLogDetailActivity$4 clickListener = new CallingLogDetailActivity$4(this);
        videoButton.setOnClickListener(clickListener);
        menuPlay.setOnClickListener(clickListener);
        menuDownload.setOnClickListener(clickListener);
        menuShare.setOnClickListener(clickListener);
        gallery.setOnClickListener(clickListener);
        titleBar.setOnTouchListener(new CallingLogDetailActivity$5(this));
        bottomBar.setOnTouchListener(new CallingLogDetailActivity$6(this));
        // Every selection after the start goes through this listener, which updates
        // selectedPosition, the info texts and the read state.
        gallery.setOnItemSelectedListener(new CallingLogDetailActivity$7(this));
    }

    /**
     * Fills the info bar for one entry. The sender is the device name when the device is known
     * locally, otherwise the serial; then come the time and the answering state. It ends by
     * updating the buttons and reapplying controlsVisible.
     */
    void showCallingInfo(CallingInfo info) {
        progressView.setVisibility(View.GONE);
        messageType.setText(this.getText(ResourceIds2.StringRes.someone_is_visiting));
        DeviceInfoExt deviceInfo = (DeviceInfoExt) DeviceManager
                .getDevice(info.getDeviceSerial()).local();
        if (deviceInfo != null) {

            messageFrom.setText(this.getText(ResourceIds2.StringRes.from) + deviceInfo.getDeviceInfo().getName());
        } else {
            messageFrom.setText(this.getText(ResourceIds2.StringRes.from) + info.getDeviceSerial());
        }

        Calendar c = Calendar.getInstance();
        // If the time string does not parse, c keeps the current time, so the entry is shown as
        // today with the present clock time.
        Date date = DateTimeUtil.parseDate(info.getCallingTime(), "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            c.setTime(date);
        }
        Calendar today = Calendar.getInstance();

        // Same day of year and same year counts as today, shown as the localized today label with
        // a zero-padded clock. Any other day shows the raw time string.
        if (c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && c.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            // Example: 9 o'clock gives "9", which has length 1, so it becomes "09". A call at
            // 9:05:07 today reads as the today label followed by 09:05:07.
            String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY)).length() == 1 ? "0" + c.get(Calendar.HOUR_OF_DAY) : String.valueOf(c.get(Calendar.HOUR_OF_DAY));
            String min = String.valueOf(c.get(Calendar.MINUTE)).length() == 1 ? "0" + c.get(Calendar.MINUTE) : String.valueOf(c.get(Calendar.MINUTE));
            String sec = String.valueOf(c.get(Calendar.SECOND)).length() == 1 ? "0" + c.get(Calendar.SECOND) : String.valueOf(c.get(Calendar.SECOND));
            messageTime.setText(this.getString(ResourceIds2.StringRes.today) + " " + hour + ":" + min + ":" + sec);

        } else {
            messageTime.setText(info.getCallingTime());

        }
        // No handler and a calling status other than 2 shows the not-answered text in colour c1.
        // Otherwise the listener line appears only when custom info is non-empty, and it prints
        // the handler name.
        if (TextUtils.isEmpty(info.getHanlder()) && info.getCallingStatus() != 2) {
            handlerText.setVisibility(View.VISIBLE);
            handlerText.setText(this.getText(ResourceIds2.StringRes.nobody_answer));
            handlerText.setTextColor(this.getResources().getColor(ResourceIds2.ColorRes.c1));
        } else {
            handlerText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getCustomInfo())) {
                handlerText.setTextColor(this.getResources().getColor(ResourceIds2.ColorRes.common_sub_text));
                handlerText.setText(this.getText(ResourceIds2.StringRes.listerner) + ":" + info.getHanlder());
            } else {

                handlerText.setVisibility(View.GONE);
            }

        }

        // Run last so a button state or the hidden menu cannot outlast the previous entry.
        updateButtons(info);
        setControlsVisible(controlsVisible);
    }

    /**
     * Download needs a picture URL; play, video and the more button need the device and its camera
     * in the local cache. With the device online, play is on and video depends on checkDeviceDisk.
     * With it offline, play is off and video is on only when the super device is online. The more
     * button is then off if the super device is online, and otherwise follows download.
     */
    private void updateButtons(CallingInfo info) {
        String deviceSerial = info.getDeviceSerial();

        int channelNo = info.getChannelNo();
        DeviceInfoExt deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(deviceSerial).local();
        menuDownload.setEnabled(!TextUtils.isEmpty(info.getPicUrl()));
        if (deviceInfo == null) {
            menuPlay.setEnabled(false);
            videoButton.setEnabled(false);
            moreToggle.setEnabled(false);
        } else {
            CameraInfoExt cameraInfo = (CameraInfoExt) DeviceManager.getCamera(deviceSerial, channelNo).local();
            if (cameraInfo == null) {
                menuPlay.setEnabled(false);
                videoButton.setEnabled(false);
                moreToggle.setEnabled(false);
            } else if (deviceInfo.isOnline()) {
                menuPlay.setEnabled(true);
                videoButton.setEnabled(deviceInfo.checkDeviceDisk());
                moreToggle.setEnabled(true);
            } else {
                menuPlay.setEnabled(false);
                String superDeviceSerial = deviceInfo.getStatusInfo().getSuperDeviceSerial();
                DeviceInfoExt superDevice = (DeviceInfoExt) DeviceManager.getDevice(superDeviceSerial).local();

                ApiClientHolder.refresh();
                if (superDevice != null && superDevice.isOnline()) {
                    videoButton.setEnabled(true);
                    moreToggle.setEnabled(false);
                } else {
                    videoButton.setEnabled(false);
                    moreToggle.setEnabled(menuDownload.isEnabled());
                }

            }
        }
    }

    /**
     * Restarts the landscape auto-hide countdown when the screen comes back.
     */
    public void onResume() {
        super.onResume();
        scheduleAutoHide();
    }

    /**
     * Drops any pending auto-hide so it does not fire while the screen is paused.
     */
    public void onPause() {
        super.onPause();
        handler.removeMessages(1);
    }

    /**
     * Every touch anywhere restarts the countdown, so the controls hide only after two seconds
     * without touches.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        scheduleAutoHide();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Orientation 2 is landscape and 1 is portrait. Landscape lays the info bar out in one row
     * with 15dp left margins, while portrait stacks it in full-width rows with 3dp top margins.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == 2) {
            this.getWindow().addFlags(1024);
            this.getWindow().clearFlags(2048);
            LinearLayout.LayoutParams handlerParams = (LinearLayout.LayoutParams) handlerText.getLayoutParams();
            handlerParams.topMargin = 0;
            handlerParams.leftMargin = Utils.dip2px(this, 15.0F);
            // In landscape the handler text gets a fixed 145dp width with a marquee only while it
            // is visible; otherwise it wraps its content.
            if (handlerText.getVisibility() == View.VISIBLE) {
                handlerParams.width = Utils.dip2px(this, 145.0F);
                handlerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                handlerParams.width = -2;
            }
            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) messageTime.getLayoutParams();
            timeParams.topMargin = 0;
            timeParams.leftMargin = Utils.dip2px(this, 15.0F);
            timeParams.width = -2;


            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageFrom.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = Utils.dip2px(this, 15.0F);
            params.width = -2;
            messageFrom.setSingleLine(true);
            messageFrom.setEllipsize(TextUtils.TruncateAt.END);
            videoButton.setBackgroundResource(ResourceIds2.DrawableRes.full_video_button_selector);
            videoButton.setTextColor(this.getResources().getColorStateList(ResourceIds2.ColorRes.message_full_video_button_selector));
            params = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            params.width = -2;
            params.height = -2;
            ((LinearLayout) bottomBarInfo).setOrientation(0);
            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(), bottomBar.getPaddingRight(), Utils.dip2px(this, 10.0F));
            // Starts the auto-hide countdown right away, because landscape is the only orientation
            // where it runs.
            scheduleAutoHide();
        } else if (configuration.orientation == 1) {
            this.getWindow().addFlags(2048);
            this.getWindow().clearFlags(1024);
            LinearLayout.LayoutParams handlerParams = (LinearLayout.LayoutParams) handlerText.getLayoutParams();
            handlerParams.topMargin = Utils.dip2px(this, 3.0f);
            handlerParams.leftMargin = 0;
            handlerParams.width = -1;
            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) messageTime.getLayoutParams();
            timeParams.topMargin = Utils.dip2px(this, 3.0f);
            timeParams.leftMargin = 0;
            timeParams.width = -1;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageFrom.getLayoutParams();
            params.topMargin = Utils.dip2px(this, 3.0F);
            params.leftMargin = 0;
            params.width = -1;
            messageFrom.setSingleLine(false);
            messageFrom.setMaxLines(2);
            messageFrom.setEllipsize(TextUtils.TruncateAt.END);
            videoButton.setBackgroundResource(ResourceIds2.DrawableRes.login_btn_selector);
            videoButton.setTextColor(this.getResources().getColorStateList(ResourceIds2.ColorRes.message_video_button_selector));
            params = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            params.width = -1;
            params.height = Utils.dip2px(this, 39.0f);
            ((LinearLayout) bottomBarInfo).setOrientation(1);
            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(), bottomBar.getPaddingRight(), Utils.dip2px(this, 30.0f));
            // In portrait the controls never auto-hide, so a pending hide is dropped.
            handler.removeMessages(1);
        }

    }

    /**
     * Request 35 returns a key in the encryptKey extra. The key fills the password field, shown in
     * plain text and locked, and passwordChanged is set. The null check skips this when no
     * password dialog has been built yet.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 35 && resultCode == Activity.RESULT_OK && passwordEdit != null) {
            String encryptKey = data.getStringExtra("encryptKey");
            passwordEdit.setText(encryptKey);
            passwordEdit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            passwordEdit.setEnabled(false);
            // Puts the cursor after the last character of the inserted key.
            passwordEdit.setSelection(encryptKey.length());
            passwordChanged = true;
        }

    }

    /**
     * menuLayout stays hidden unless the controls are shown and the more button is checked.
     * Showing restarts the auto-hide countdown and hiding cancels it.
     */
    private void setControlsVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        menuLayout.setVisibility((visible && moreToggle.isChecked()) ? View.VISIBLE : View.GONE);
        if (visible) {
            scheduleAutoHide();
        } else {
            handler.removeMessages(1);
        }

    }

    // In landscape the controls hide themselves after two seconds
    private void scheduleAutoHide() {
        // Any earlier pending hide is dropped first, so at most one countdown runs at a time.
        handler.removeMessages(1);
        // The countdown starts only while the controls are visible and the screen is landscape.
        if (titleBar.getVisibility() == View.VISIBLE
                && this.getResources().getConfiguration().orientation == 2) {
            handler.sendEmptyMessageDelayed(1, 2000L);
        }

    }

    /**
     * Adds a saved picture to the image content provider. Both cameraID and deviceID get the
     * serial. osdTime is the time of the call shown. Returns null when the insert throws.
     */
    final Uri insertImageRecord(String deviceSerial, String filePath, String thumbPath) {
        ContentValues values = new ContentValues(7);
        values.put("cameraID", deviceSerial);
        values.put("deviceID", deviceSerial);
        // Takes the time from the entry at selectedPosition, not from the serial passed in, so
        // that position must be within the list when this is called.
        Calendar calendar = DateTimeUtil.toCalendar(callingList.get(selectedPosition).getCallingTime());
        values.put("osdTime", calendar.getTimeInMillis());
        values.put("type", 0);
        values.put("filePath", filePath);
        values.put("thumbPath", thumbPath);
        UserInfo userInfo = UserManager.getUserInfo();
        // The user column gets an empty name when nobody is logged in.
        values.put("user", userInfo != null ? userInfo.getUsername() : "");
        try {
            return getContentResolver().insert(Image.Columns.CONTENT_URI, values);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Called from the password confirm handler on an io thread. It takes the disk-cached file for
     * the picture URL and asks imageFetcher for a stream with the serial and checksum attached. A
     * non-null stream counts as decodable and is closed at once. An IOException gives false; other
     * exceptions propagate, and the confirm handler treats them as a failed check.
     */
    final boolean canDecodePicture(CallingInfo info) {
        try {
            DisplayImageOptions options = (new DisplayImageOptions.Builder())
                    .extraForDownloader(new DecryptFileInfo(info.getDeviceSerial(), info.getChecksum())).build();
            // Reads the copy cached on disk by displayMessage's options rather than downloading
            // the picture again.
            File file = imageLoader.getDiskCache().get(info.getPicUrl());
            InputStream stream = imageFetcher.getStream(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), options.getExtraForDownloader());
            if (stream != null) {
                stream.close();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Flips the controls relative to the title bar's current visibility and stores the new state,
     * so later entries keep it.
     */
    void toggleControls() {
        boolean visible;
        if (titleBar.getVisibility() == View.VISIBLE) {
            visible = true;
        } else {
            visible = false;
        }

        setControlsVisible(!visible);
        controlsVisible = !visible;
    }

    /**
     * Opens live view for the entry's device and channel, sliding it in from the right.
     */
    void openLivePlay(CallingInfo info) {
        ARouter.getInstance()
                .navigation(LivePlayService.class)
                .openLivePlayByDevice(this, info.getDeviceSerial(), info.getChannelNo());
        overridePendingTransition(ResourceIds2.AnimRes.window_anim_slide_in_right, ResourceIds2.AnimRes.window_anim_fade_out);
    }

    /**
     * Checks run in order: SD card available, a picture loaded, and at least 10485760 bytes (10 ×
     * 1024 × 1024) free. Each failed check shows its own toast. The picture and its thumbnail are
     * then written as .jpg files and recorded in the image provider.
     */
    void saveImage(CallingInfo info) {
        if (!StorageUtils.isSDCardAvailable()) {
            this.showToast(ResourceIds2.StringRes.remoteplayback_SDCard_disable_use);
        } else if (currentBitmap == null) {
            this.showToast(ResourceIds2.StringRes.fail_save_by_encrypt);
        } else if (StorageUtils.getAvailableSize() < 10485760L) {
            this.showToast(ResourceIds2.StringRes.remoteplayback_capture_fail_for_memory);
        } else {
            String picturePath = GenerateFilePath.generatePicturePath(AppConfig.filePathPrefix.get(), "", info.getDeviceSerial());
            String thumbnailPath = GenerateFilePath.generateThumbnailPath(picturePath);
            // No toast appears when no thumbnail path is generated or saveBitmap fails.
            if (thumbnailPath != null) {
                String pictureFile = picturePath + ".jpg";
                String thumbnailFile = thumbnailPath + ".jpg";
                if (GenerateFilePath.saveBitmap(currentBitmap, pictureFile, thumbnailFile)) {
                    insertImageRecord(info.getDeviceSerial(), pictureFile, thumbnailFile);
                    this.showToast(ResourceIds2.StringRes.alarm_message_save_success);
                }
            }
        }
    }


    /**
     * Builds a new dialog on every call and dismisses an open one first. Soft input mode 3 keeps
     * the keyboard hidden on the activity, and mode 4 on the dialog asks to show it. passwordEdit
     * is replaced each time, and the confirm handler reads that new field.
     */
    void showPasswordDialog(CallingInfo info) {
        if (!isFinishing()) {
            this.getWindow().setSoftInputMode(3);
            if (passwordDialog != null) {
                if (passwordDialog.isShowing() && !isFinishing()) {
                    passwordDialog.dismiss();
                }

                passwordDialog = null;
            }

            final DeviceInfoExt deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(info.getDeviceSerial()).local();

            View view = LayoutInflater.from(this).inflate(ResourceIds2.LayoutRes.password_error_layout, null);
            passwordEdit = (EditText) view.findViewById(ResourceIds2.IdRes.new_password);
            // The password field takes at most 16 characters.
            passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            TextView message1 = (TextView) view.findViewById(ResourceIds2.IdRes.message1);
            TextView message2 = (TextView) view.findViewById(ResourceIds2.IdRes.message2);
            TextView forgetPassword = (TextView) view.findViewById(ResourceIds2.IdRes.forget_pwd);
            // The forget-password link is hidden for a known device whose remote auth support
            // value is not 1, and after a key has come back. Otherwise it is visible, including
            // for a device that is not cached locally.
            if (deviceInfo != null && deviceInfo.getDeviceSupport().getSupportRemoteAuthRandcode() != 1) {
                forgetPassword.setVisibility(View.GONE);
            } else if (passwordChanged) {
                forgetPassword.setVisibility(View.GONE);
            } else {
                forgetPassword.setVisibility(View.VISIBLE);
            }

            forgetPassword.setOnClickListener(new CallingLogDetailActivity$10(this, info));
            message2.setVisibility(View.GONE);
            message1.setVisibility(View.GONE);
            // The positive button is cancel and the negative button is confirm; only confirm saves
            // and checks the password.
            passwordDialog = new AlertDialog.Builder(this)
                    .setView(view).setPositiveButton(ResourceIds2.StringRes.hc_public_cancel, null).setNegativeButton(ResourceIds2.StringRes.hc_public_confirm, new CallingLogDetailActivity$2(this, deviceInfo, info)).create();

            // The title is shown only before a key has been received.
            if (!passwordChanged) {
                passwordDialog.setTitle(ResourceIds2.StringRes.enter_the_live_password);
            }

            passwordDialog.getWindow().setSoftInputMode(4);
            if (!isFinishing()) {
                passwordDialog.show();
                ((InputMethodManager) this.getSystemService("input_method")).showSoftInput(passwordEdit, 1);
            }

        }
    }

    /**
     * Loads the entry's picture into the holder. A non-zero crypt marks it encrypted: then the
     * serial and checksum go to the downloader for decryption, and a picture whose key does not
     * match fails as the other failures do.
     */
    void displayMessage(CallingInfo info, CallingLogDetailActivity.GalleryAdapter.ViewHolder holder) {
        Logger.logDebug("CallingLogDetailActivity", "displayMessage");
        // Caching on disk is needed because canDecodePicture later reads the picture from the disk
        // cache.
        DisplayImageOptions options = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(ResourceIds2.DrawableRes.message_detail_load_failed).showImageOnFail(ResourceIds2.DrawableRes.message_detail_load_failed)
                .extraForDownloader(info.getCrypt() != 0 ? new DecryptFileInfo(info.getDeviceSerial(), info.getChecksum()) : null)
                .build();
        // The loading listener gets this holder and entry, so it can drive the page's progress bar
        // and open the password dialog for this entry.
        imageLoader.displayImage(info.getPicUrl(), holder.image, options, new CallingLogDetailActivity$8(this, holder, info), new CallingLogDetailActivity$9(this));
    }

    /**
     * Holds the activity weakly, so a pending hide message does not keep a finished screen alive.
     */
    static final class MessageHandler extends Handler {
        WeakReference<CallingLogDetailActivity> activityRef;

        private MessageHandler(CallingLogDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        MessageHandler(CallingLogDetailActivity activity, byte unused) {
            this(activity);
        }

        public final void handleMessage(Message message) {
            final CallingLogDetailActivity activity = activityRef.get();
            // Message 1 slides the title bar and menu up and the bottom bar down, each over 800 ms
            // at a linear pace. Only at the end of the top animation are the views really hidden,
            // and controlsVisible stays unchanged.
            if (message.what == 1) {
                Animation topAnimation = AnimationUtils.loadAnimation(activity, ResourceIds2.AnimRes.slide_out_top);
                topAnimation.setDuration(800L);
                topAnimation.setInterpolator(new LinearInterpolator());
                Animation bottomAnimation = AnimationUtils.loadAnimation(activity, ResourceIds2.AnimRes.slide_out_bottom);
                bottomAnimation.setDuration(800L);
                bottomAnimation.setInterpolator(new LinearInterpolator());
                topAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public final void onAnimationEnd(Animation animation) {
                        activity.setControlsVisible(false);
                    }

                    public final void onAnimationRepeat(Animation animation) {
                    }

                    public final void onAnimationStart(Animation animation) {
                    }
                });
                activity.titleBar.startAnimation(topAnimation);
                // The title bar and the menu share one animation object, so they move together and
                // its end listener runs the hide.
                activity.menuLayout.startAnimation(topAnimation);
                activity.bottomBar.startAnimation(bottomAnimation);
            }
        }
    }

    /**
     * Pages over callingList and uses each position as the item id.
     */
    final class GalleryAdapter extends BaseAdapter {
        private SparseBooleanArray checkedPositions;

        private GalleryAdapter() {
            checkedPositions = new SparseBooleanArray();
        }

        GalleryAdapter(byte unused) {
            this();
        }

        public final int getCount() {
            return callingList.size();
        }

        public final Object getItem(int position) {
            return callingList.get(position);
        }

        public final long getItemId(int position) {
            return (long) position;
        }

        /**
         * Builds or reuses a page and starts loading its picture. Both the image and the container
         * are tagged with the position, so the loading listener can tell whether a load belongs to
         * the selected page.
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            CallingLogDetailActivity.GalleryAdapter.ViewHolder holder;
            View view;
            int itemViewType = this.getItemViewType(position);
            if (convertView == null) {
                view = getLayoutInflater().inflate(ResourceIds2.LayoutRes.message_image_item, parent, false);
                holder = new CallingLogDetailActivity.GalleryAdapter.ViewHolder((byte) 0);
                holder.container = (ViewGroup) view;
                holder.image = (ImageView) view.findViewById(ResourceIds2.IdRes.image);
                holder.progressBar = (LinearLayout) view.findViewById(ResourceIds2.IdRes.progress);
                holder.image.setDrawingCacheEnabled(false);
                holder.image.setWillNotCacheDrawing(true);
                if (itemViewType == 1) {
                    holder.image.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                }

                view.setTag(ResourceIds2.IdRes.tag_key_zoom_imageview, holder.image);
                // The holder goes in the plain tag of the container, where a recycled convertView
                // gives it back.
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CallingLogDetailActivity.GalleryAdapter.ViewHolder) convertView.getTag();
            }

            CallingInfo item = (CallingInfo) this.getItem(position);
            // Clears a bitmap left under this key by a page the view showed before.
            view.setTag(ResourceIds2.IdRes.tag_key_bitmap, null);
            // Reset on every bind, because a recycled view may have shown another position.
            holder.image.setTag(ResourceIds2.IdRes.tag_key_position, position);
            holder.container.setTag(ResourceIds2.IdRes.tag_key_position, position);
            Logger.logDebug("CallingLogDetailActivity", "getView pos " + String.valueOf(position));
            checkedPositions.append(position, false);
            // With no picture URL, any load still bound to the recycled image view is cancelled so
            // it cannot replace the placeholder.
            if (!TextUtils.isEmpty(item.getPicUrl())) {
                displayMessage(item, holder);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                imageLoader.cancelDisplayTask(holder.image);
                holder.image.setImageResource(ResourceIds2.DrawableRes.mesage_details_callhelp);
            }

            return view;
        }

        /**
         * Caches a page's container, image and progress bar so a recycled view needs no further
         * lookups.
         */
        final class ViewHolder {
            ViewGroup container;
            ImageView image;
            LinearLayout progressBar;

            private ViewHolder() {
            }

            ViewHolder(byte unused) {
                this();
            }
        }
    }

}

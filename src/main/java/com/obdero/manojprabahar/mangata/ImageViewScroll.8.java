package com.obdero.manojprabahar.mangata;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import com.cloud.storage.PreferenceStore;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obdero.manojprabahar.mangata.free.R;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ImageViewScroll extends AppCompatActivity  implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    int screenWidth;
    LinearLayout.LayoutParams layoutParams;
    LinearLayout imageLayout;
    long timeMillis;
    int columnCount=2;
    String viewMode = "n";
    String flag = "";
    boolean hasDrawing = false;
    Long reminderId = 0L;
    private boolean hasReminder = false;
    private boolean hasEditSource = false;
    private Long trashId =0L;
    private Long archiveId =0L;
    private boolean hasReminder2,checkListEdited,hasPendingChanges ;
    private static TextView timeText,dateText;
    private static ImageView deleteDateButton;
    private Thread[] loaderThreads;
    private int selectedTabIndex = 0;
    private List<Bitmap> bitmapList;
    String launchSource = "" ;
    private boolean driveConnectPending = false;

    static Activity currentActivity;

    public Matrix getExifMatrix(String filepath) {
        Matrix matrix = new Matrix();
        ExifInterface exif;
        int orientation;
        try {
            exif = new ExifInterface(filepath);
            // A missing tag makes getAttribute return null, which parseInt rejects with
            // NumberFormatException. Both failure paths fall back to 1, normal orientation.
            orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        } catch (IOException e) {
            e.printStackTrace();
            orientation = 1;
        } catch (NumberFormatException e) {
            // No orientation tag present
            orientation = 1;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                // Do nothing. The original image is fine.
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // Rotating 180 and then mirroring horizontally gives a vertical flip.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose and transverse are a quarter turn followed by a horizontal mirror,
                // which swaps the image's width and height.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            default:
                break;
        }
        return matrix;
    }

    private void scheduleAlarm(int storedId, Long id)
    {
        String timeString = timeText.getText().toString();
        // Only a picked time schedules an alarm. A date alone leaves the label at "No Time" and
        // nothing is set.
        if (!(timeString.equals("No Time")))
        {
            Calendar cal = getPickedCalendar();
            setAlarm(cal, storedId, id);
        }

    }

    /**
     * Builds the alarm time from the static picked fields, with seconds taken from the time picker
     * and milliseconds cleared. If that moment is not after now, it moves forward one day, and
     * only once. For example, 09:00 picked at 10:00 today becomes 09:00 tomorrow.
     */
    private Calendar getPickedCalendar()
    {
        Calendar now = Calendar.getInstance();
        Calendar setcal = (Calendar)now.clone();
        setcal.set(Calendar.MONTH, pickedMonth);
        setcal.set(Calendar.YEAR, pickedYear);
        setcal.set(Calendar.DAY_OF_MONTH, pickedDay);
        setcal.set(Calendar.HOUR_OF_DAY, pickedHour);
        setcal.set(Calendar.MINUTE, pickedMinute);
        setcal.set(Calendar.SECOND, pickedSecond);
        setcal.set(Calendar.MILLISECOND, 0);
        // compareTo also counts an exactly equal instant as passed, so an alarm is never set for
        // the current millisecond.
        if(setcal.compareTo(now) <= 0){
            // Today Set time passed, count to tomorrow
            setcal.add(Calendar.DATE, 1);
        }
        return  setcal;
    }
    private void setAlarm(Calendar targetCalendar, int storedId, Long id)
    {
        // getting the alarmManager instance
        AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The id is sent as a string, so the receiver has to read it with getStringExtra.
        intent.putExtra("robinid",""+id);
        // storedId is the request code, and FLAG_CANCEL_CURRENT replaces any pending broadcast
        // with the same code. Each storedId therefore holds at most one alarm, and scheduling
        // again overwrites it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), storedId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device, so the time comes from the
        // Calendar in milliseconds since the epoch.
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCalendar.getTimeInMillis(), pendingIntent);
    }
    /**
     * Destination priority is trash, then archive, then reminder, then viewMode. The first nonzero
     * id wins.
     */
    private void navigateToSource()
    {
        setControlsVisible(false);
        if(trashId!=0)
        {
            Intent inent=new Intent(ImageViewScroll.this,GuilRecycle.class);
            Bundle ext = new Bundle();
            ext.putString("archortrash","trash");
            // An empty launchSource is stored as "0" before it is passed on, and the change
            // persists in the field.
            if(launchSource.equals(""))
            {
                launchSource = "0";
            }
            ext.putString("source",launchSource);
            inent.putExtras(ext);
            startActivity(inent);
            finish();
        }
        else if(archiveId!=0)
        {
            if(AppConfig.buildVariant == AppConfig.BuildVariant.FREE)
            {
                Intent inent=new Intent(ImageViewScroll.this,GuilRecycle.class);
                Bundle ext = new Bundle();
                ext.putString("archortrash","arch");
                if(launchSource.equals(""))
                {
                    launchSource = "0";
                }
                ext.putString("source",launchSource);
                inent.putExtras(ext);
                startActivity(inent);
                finish();
            }
            else
            {
                // Outside the FREE build, the archive view needs a signed-in account. With no
                // account name, the user is sent to LoginActivity instead.
                if(!LoginActivity.accountName.equals(""))
                {
                    Intent inent=new Intent(ImageViewScroll.this,GuilRecycle.class);
                    Bundle ext = new Bundle();
                    ext.putString("archortrash","arch");
                    if(launchSource.equals(""))
                    {
                        launchSource = "0";
                    }
                    ext.putString("source",launchSource);
                    inent.putExtras(ext);
                    startActivity(inent);
                    finish();
                }
                else
                {
                    startActivity(new Intent(ImageViewScroll.this,LoginActivity.class));
                    finish();
                }
            }
        }
        else if(reminderId!=0)
        {
            // With a reminder id but hasReminder false, nothing starts and the activity stays
            // open.
            if(hasReminder)
            {
                Intent inent=new Intent(ImageViewScroll.this,GuilRecycle.class);
                Bundle ext = new Bundle();
                if(hasEditSource)
                {
                    ext.putString("archortrash","today");
                }
                else
                {
                    ext.putString("archortrash","reminder");
                }
                if(launchSource.equals(""))
                {
                    launchSource = "0";
                }
                ext.putString("source",launchSource);
                inent.putExtras(ext);
                startActivity(inent);
                finish();
            }
        }
        else if(viewMode.equals("n"))
        {
            Intent i=new Intent(ImageViewScroll.this,NotesActivity.class);
            i.putExtra("viewpagerselect","0");
            startActivity(i);
            finish();
        }
        else if(viewMode.equals("l"))
        {
            Intent i=new Intent(ImageViewScroll.this,NotesActivity.class);
            i.putExtra("viewpagerselect","1");
            startActivity(i);
            finish();
        }
        else if(viewMode.equals("c"))
        {
            Intent i=new Intent(ImageViewScroll.this,NotesActivity.class);
            i.putExtra("viewpagerselect","2");
            startActivity(i);
            finish();
        }
        else if(viewMode.equals("d"))
        {
            Intent i=new Intent(ImageViewScroll.this,NotesActivity.class);
            i.putExtra("viewpagerselect","3");
            startActivity(i);
            finish();
        }
        else
        {
            startActivity(new Intent(ImageViewScroll.this,MainActivity.class));
            finish();
        }
    }

    /**
     * Starts one background loader per call and stores it in loaderThreads at selectedTabIndex,
     * then moves the index on. The array must have room for every call made during the activity's
     * life.
     */
    public void loadImages(final String query, final ImageView imageView, final String side, Boolean hasReminder)
    {
        UserSession.initialize(currentActivity);
        if(isNetworkReady() && isDriveReady())
        {
            Log.d("Robiiiin Counterr",UserSession.AccountHelper.getEmail()+ " email check");
            // A pending connection uses alternateEmail instead of the session's account email.
            if(driveConnectPending)
            {
                DriveHelper.setAccount(this, alternateEmail);
            }
            else
            {
                DriveHelper.setAccount(this, UserSession.AccountHelper.getEmail());
            }
            DriveHelper.setConnected(true);
        }


        final int gridStatus;
        if(side.equals("front"))
        {
            gridStatus = (int)(screenWidth*0.2);
        }
        else
        {
            gridStatus = (int)(screenWidth*0.2);
        }
        loaderThreads[selectedTabIndex] = new Thread(new Runnable() {
            @Override
            public void run() {
                // Poll until the image is found and downloaded
                do {
                    ArrayList<DriveHelper.DriveFile> list = DriveHelper.findFiles(PreferenceStore.getDriveId(getApplicationContext()), query, "image/jpeg");
                if (list.size() > 0) {
                    final byte[] bArray = DriveHelper.downloadFile(list.get(0).fileId, 0);

                    if (bArray != null) {
                        // hasDrawing is true only between onStart and onStop. Outside that window,
                        // downloaded data is dropped rather than pushed into views.
                        if (hasDrawing) {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Decoding happens on the UI thread inside the posted
                                        // runnable, so the byte array must stay final to be
                                        // captured.
                                        Bitmap bitmap = BitmapFactory
                                                .decodeByteArray(
                                                        bArray,
                                                        0,
                                                        bArray.length);
                                        imageView.setImageBitmap(bitmap);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("Robiiin NotActive","Robiiin NotActive");
                        }
                    }

                    // hasReminder2 is a shared field. Clearing it ends this loop after the current
                    // pass, and any other loader thread stops after its next check.
                    hasReminder2 = false;

                } else {
                    if (hasDrawing) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageResource(R.drawable.ic_loading);
                            }
                        });
                    } else {
                        Log.d("Robiiin NotActive","Robiiin NotActive");
                    }
                    try {
                        // An empty search result shows the loading drawable and waits before
                        // searching again.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }while(hasReminder2);
            }
        });
        loaderThreads[selectedTabIndex].start();
        selectedTabIndex++;
    }

    @Override
    public void onStart() {
        super.onStart();
        hasDrawing = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        hasDrawing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("hahaha","onDesstroy");
        // Clearing hasDrawing keeps loader threads that are still running from touching this
        // activity's views.
        hasDrawing = false;
        // bitmapList must be non-null here. Recycled bitmaps must not be drawn again.
        for(Bitmap bitmap:bitmapList)
        {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        Runtime.getRuntime().gc();

    }

    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    private static boolean awaitingResult = false;
    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        // awaitingResult is static, so once a resolution has started, later failures in any
        // instance skip this first attempt with request code 20.
        if (!awaitingResult) {
            if (result.hasResolution())
            {
                try
                {
                    awaitingResult = true;
                    result.startResolutionForResult(this, 20);
                } catch (IntentSender.SendIntentException e)
                {
                    e.printStackTrace();
                    finish();
                }
            }
            else
            {
                finish();
            }
        }

        if (!result.hasResolution()) {
            // show the localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0).show();
            return;
        } else {
            try {
                result.startResolutionForResult(this, 1);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }
    @Override
    public void onBackPressed()
    {
        // Confirmation is asked only when edits are pending. Otherwise back goes straight to
        // MainActivity.
        if(hasPendingChanges||checkListEdited)
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("Exit");
            builder.setIcon(R.drawable.ic_warning);
            builder.setMessage("Do you really wanna exit?");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(ImageViewScroll.this,MainActivity.class));
                    finish();
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        else
        {
            startActivity(new Intent(ImageViewScroll.this,MainActivity.class));
            finish();
        }
    }
    private View overlayView;
    /**
     * The argument is inverted for the two views: true shows the overlay and hides the controls.
     */
    private void setControlsVisible(final boolean visible) {
        // Older versions switch visibility without animation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            int animationDuration = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            controlsLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
            controlsLayout.animate()
                    .setDuration(animationDuration)
                    .alpha(visible ? 0 : 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The visibility is set again at the end so the view stays in its
                            // final state once the fade finishes.
                            controlsLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
                        }
                    });

            overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
            overlayView.animate()
                    .setDuration(animationDuration)
                    .alpha(visible ? 1 : 0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    });
        } else {
            overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
            controlsLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }
    LinearLayout controlsLayout;
    private static String archiveTime = "";
    private static int pickedYear, pickedMonth, pickedDay, pickedHour,pickedMinute, pickedSecond;
    private static String alarmDate;
    String alternateEmail;
    /**
     * Writes into the activity's static timeText, deleteDateButton and picked fields. Those must
     * be set before the picker is shown.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
    {
        private int hour,minute;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            final Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            // Zero-pads both parts. For example, hour 9 and minute 5 show as "09:05".
            if(hourOfDay<10)
            {
                if(minute<10)
                {
                    timeText.setText("0"+hourOfDay + ":0" + minute);
                }
                else
                {
                    timeText.setText("0"+hourOfDay + ":" + minute);
                }
            }
            else
            {
                if(minute<10)
                {
                    timeText.setText(hourOfDay + ":0" + minute);
                }
                else
                {
                    timeText.setText(hourOfDay + ":" + minute);
                }
            }
            pickedHour = hourOfDay;
            pickedMinute = minute;
            // Seconds are reset so the alarm fires at the start of the picked minute.
            pickedSecond = 0;
            deleteDateButton.setAlpha(1f);
        }
    }
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        private int year,month,day;
        private String month_x;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            month_x = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // The year is shown only when it differs from the current year. The month is
            // zero-based, so month + 1 is displayed.
            if(year == this.year)
            {
                if(month == this.month)
                {
                    if(day == this.day)
                    {
                        dateText.setText(day+" "+(month+1));
                    }
                    else
                    {
                        dateText.setText(day + " " + (month + 1));
                    }
                }
                else
                {
                    dateText.setText(day + " " + (month + 1));
                }
            }
            else
            {
                dateText.setText(day + " " + (month + 1)+" "+year);
            }
            String day_X = String.valueOf(day).length()==1?"0"+day:String.valueOf(day);
            String month_X2 =  String.valueOf(month+1).length()==1?"0"+(month+1):String.valueOf(month+1);
            // Zero-padded "dd MM yyyy". For example, day 3 and month index 2 give "03 03" followed
            // by the year.
            alarmDate = day_X+" "+month_X2+" "+year;
            pickedYear = year;
            pickedMonth = month;
            pickedDay = day;

            // Choosing a date always leads straight into picking a time, which completes the
            // picked fields.
            DialogFragment timeFragment = new TimePickerFragment();
            timeFragment.show(getFragmentManager(), "DATE_PICKER");
        }
    }
}

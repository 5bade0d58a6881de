/*
 * Loads one shop's saved record from the server with a GET request, fills an edit form with it,
 * and sends the edited form back as a multipart POST. The location can come from the device's last
 * known position or be typed by hand, and a new shop photo can be taken with the camera or picked
 * from the gallery, then cropped before upload. The fields lattitude and longitude carry the
 * coordinates between the loader, the location popup and the upload. selectedimageby carries the
 * cropped JPEG bytes, and fileUri carries the camera output between startActivityForResult and
 * onActivityResult. A 400 reply sends the user to the login screen; other server errors end in a
 * session-expired prompt or a toast.
 */
package com.jalrivo.dhub;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.shop;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects fragment arguments holding location_name and shopname, and a host activity whose layout
 * has a content_frame container, because a successful update swaps the home fragment into it.
 */
public class ShopEditProfile extends Fragment {
    String location_name, shopname;

    /**
     * Holds the GET address last built by getdetails, including the shop id and the user token as
     * a query parameter.
     */
    String URL;
    EditText lat, lang;
    RelatedColorBean relatedColorBean;
    /**
     * Created lazily and shared by the load request and the update request, so both go through one
     * Volley queue.
     */
    RequestQueue requestQueue;
    shop shop_keeper;
    /**
     * Transparent progress dialog shown while the shop record loads and dismissed in both the
     * success and the error callback of getdetails.
     */
    private Dialog dialog;
    String lati, langi;
    /**
     * Only the location popup for older platforms uses this field; its save handler reads the
     * field when clicked, so the field must be assigned before the dialog can be shown.
     */
    AlertDialog alertDialog;

    Button update;
    /**
     * Wrappers that show the validation messages for the required fields; Mobile2 has no wrapper
     * here and is never checked.
     */
    private TextInputLayout input_layout_shopname, inputLayout_address, inputLayout_street, inputLayout_contact, inputLayout_mobile;

    EditText Shopname;
    EditText Address;
    EditText Street;
    EditText ContactPerson;
    EditText Mobile;
    EditText Mobile2;
    FloatingActionButton btnselectimg;
    ImageView imageView;
    Dialog dialog1;
    /**
     * Set again each time a location popup opens, so after the first popup these always point at
     * the radio buttons of the latest popup.
     */
    RadioButton current, manual;
    Intent GalIntent, CamIntent, CropIntent;
    String locname;
    LocationManager locationManager;
    /**
     * Shared coordinate text, filled by getdetails from the server, by getLatLong from the device,
     * or by the manual save handler, and read by getParams at upload time. Whichever of these ran
     * last decides what is sent.
     */
    String lattitude;
    String longitude;
    Typeface fontAwesomeFont;
    shop shopobject;
    TextView getlatlontxt;
    String lacation_id;
    String layout_status;
    String mobilenumber;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int SELECT_PICTURE = 100;
    /**
     * Request code for the camera capture; the crop step uses the literal 500 instead of a named
     * constant.
     */
    private static final int CAMERA_PICTURE = 200;
    /**
     * Uri returned by the gallery picker, resolved to a file path before cropping.
     */
    private Uri selectedImageUri;
    /**
     * MediaStore row created before the camera starts. The camera writes the photo there, and
     * onActivityResult reads it back through this field because the capture result carries no data
     * of its own.
     */
    private Uri fileUri;
    /**
     * Cropped image as JPEG bytes; stays null until a crop finishes, and while null the upload
     * sends no image part.
     */
    private byte[] selectedimageby;
    /**
     * Request code passed with the location permission request.
     */
    private static final int REQUEST_LOCATION = 1;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast needs the root of shopdetails_edit to be a RelativeLayout; any other root type
        // throws ClassCastException here.
        final RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.shopdetails_edit, container, false);
        // Needed so the framework calls onPrepareOptionsMenu, which hides the search item while
        // this screen shows.
        setHasOptionsMenu(true);
        relatedColorBean = new RelatedColorBean(getActivity());
        // Builds the progress dialog once per view creation; getdetails shows it and its callbacks
        // dismiss it.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back can close the spinner early, but the request keeps running and its callbacks still
        // fill the form.
        dialog.setCancelable(true);

        // getArguments must be non-null, or the next line throws NullPointerException.
        Bundle bundle = this.getArguments();
        location_name = bundle.getString("location_name");
        shopname = bundle.getString("shopname");
        // Read from the host activity's intent, not from the fragment arguments.
        shop_keeper = (shop) getActivity().getIntent().getSerializableExtra(
                "shopobject");


        lacation_id = relatedColorBean.getLocation_name();
        input_layout_shopname = view.findViewById(R.id.input_layout_shopname);
        inputLayout_address = view.findViewById(R.id.input_layout_address);
        inputLayout_street = view.findViewById(R.id.input_layout_street);
        inputLayout_contact = view.findViewById(R.id.input_layout_contact_person);
        inputLayout_mobile = view.findViewById(R.id.input_layout_mobile);


        Shopname = view.findViewById(R.id.shop_name);
        Address = view.findViewById(R.id.address);
        Street = view.findViewById(R.id.street);
        ContactPerson = view.findViewById(R.id.contact);
        Mobile = view.findViewById(R.id.mobile);
        Mobile2 = view.findViewById(R.id.mobile_opt);
        imageView = view. findViewById(R.id.imgview);
        update = view.findViewById(R.id.update_btn);

        btnselectimg = view.findViewById(R.id.btnSelectImage);
        // The floating button opens the camera-or-gallery chooser; the image itself arrives later
        // through onActivityResult.
        btnselectimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                imagechooser_popup();


            }
        });

        getlatlontxt = view.findViewById(R.id.getlatlontxt);
        final TextView pickLocation = view.findViewById(R.id.pick_location);
        // Adds the underline flag to the existing paint flags so the label looks like a link while
        // keeping its other flags.
        pickLocation.setPaintFlags(pickLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        LinearLayout layout = view.findViewById(R.id.piclac_lay);

        // Tapping the location row opens an editor that offers the current device position or
        // hand-typed coordinates.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Strictly greater than LOLLIPOP, so a device on exactly LOLLIPOP takes the
                // AlertDialog branch below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                    final Dialog dialog2 = new Dialog(getContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                    dialog2.setContentView(R.layout.edit_loc_popup);
                    TextView popupclose = dialog2.findViewById(R.id.close);
                    // The icon font is loaded from assets each time the popup opens; the close
                    // label is a glyph from that font.
                    fontAwesomeFont = Typeface.createFromAsset(getContext().getAssets(), "fontawesome-webfont.ttf");
                    popupclose.setText(getString(R.string.close_icon));
                    popupclose.setTypeface(fontAwesomeFont);


                    final RadioGroup radioGroup = dialog2.findViewById(R.id.radio_group);
                    current = dialog2.findViewById(R.id.current);
                    manual = dialog2.findViewById(R.id.manual);
                    lat = dialog2.findViewById(R.id.lat);
                    lang = dialog2.findViewById(R.id.langi);
                    // The popup opens with both text fields disabled and the current-location
                    // option checked.
                    lat.setEnabled(false);
                    lang.setEnabled(false);
                    current.setChecked(true);

                    popupclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });


                    current.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            lat.setEnabled(true);
                            lang.setEnabled(true);
                            lat.setText("");
                            lang.setText("");
                        }
                    });
                    manual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            lat.setEnabled(false);
                            lang.setEnabled(false);

                        }
                    });


                    Button save = dialog2.findViewById(R.id.save_btn);
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // With current location chosen, the coordinates come from the device,
                            // not from the text fields.
                            if (current.isChecked())

                            {

                                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                // If the GPS provider is off, only the settings prompt appears and
                                // no location is read, even though getLatLong would also try the
                                // network and passive providers.
                                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    buildAlertMessageNoGps();
                                } else {
                                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                                        getLatLong();
                                    }
                                }
                                // Closes the popup in either case, so after the GPS prompt the
                                // user has to reopen it and save again.
                                dialog2.dismiss();

                            } else {

                                // Each blank field gets an inline error and the method returns
                                // early, which keeps the popup open for correction.
                                if (lat.getText().toString().trim().isEmpty()) {
                                    lat.setError("field should not empty");
                                    return;


                                }
                                if (lang.getText().toString().trim().isEmpty()) {
                                    lang.setError("field should not empty");
                                    return;
                                }
                                // The raw text, spaces included, becomes the shared coordinates
                                // that the next upload sends.
                                lattitude = lat.getText().toString();
                                longitude = lang.getText().toString();
                                // The same four-way display rule is used in getdetails and
                                // getLatLong: the text null or empty on both sides shows a
                                // pick-location hint, and otherwise the values are shown in full
                                // or cut.
                                if (lattitude.equalsIgnoreCase("null") && longitude.equalsIgnoreCase("null")) {
                                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                                } else if (lattitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
                                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                                } else if (lattitude.trim().length() > 9 && longitude.trim().length() > 9) {
                                    // For example 12.9715987 and 77.5945627, each ten characters,
                                    // show as 12.971598 and 77.594562; only the label is cut, and
                                    // the stored strings stay full length.
                                    getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude.substring(0, 9) + "\nLongitude = " + longitude.substring(0, 9));
                                } else {
                                    getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude + "\nLongitude = " + longitude);
                                }


                                dialog2.dismiss();

                            }

                        }
                    });

                    dialog2.show();

                } else {
                    // Older platforms get an AlertDialog built from a different layout with no
                    // close icon, but with the same save logic.
                    AlertDialog.Builder builder_edit = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    final View popupView = inflater.inflate(R.layout.edit_lat_lang, null);
                    builder_edit.setView(popupView);

                    RadioGroup radioGroup = popupView.findViewById(R.id.radio_group);
                    current = popupView.findViewById(R.id.current);
                    manual = popupView.findViewById(R.id.manual);
                    lat = popupView.findViewById(R.id.lat);
                    lang = popupView.findViewById(R.id.langi);
                    lat.setEnabled(false);
                    lang.setEnabled(false);
                    current.setChecked(true);

                    current.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            lat.setEnabled(true);
                            lang.setEnabled(true);
                        }
                    });
                    manual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            lat.setEnabled(false);
                            lang.setEnabled(false);
                        }
                    });


                    // Same save rules as the newer popup, except that closing goes through the
                    // alertDialog field instead of a local variable.
                    Button save = popupView.findViewById(R.id.save_btn);
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (current.isChecked())

                            {

                                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    buildAlertMessageNoGps();
                                } else {
                                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                                        getLatLong();
                                    }
                                }
                                // Safe to reach only after create has assigned alertDialog below,
                                // which always happens before show, so a click cannot come
                                // earlier.
                                alertDialog.dismiss();
                            } else {
                                if (lat.getText().toString().trim().isEmpty()) {
                                    lat.setError("field should not empty");
                                    return;
                                }
                                if (lang.getText().toString().trim().isEmpty()) {
                                    lang.setError("field should not empty");
                                    return;
                                }
                                lattitude = lat.getText().toString();
                                longitude = lang.getText().toString();
                                if (lattitude.equalsIgnoreCase("null") && longitude.equalsIgnoreCase("null")) {
                                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                                } else if (lattitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
                                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                                } else if (lattitude.trim().length() > 9 && longitude.trim().length() > 9) {
                                    getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude.substring(0, 9) + "\nLongitude = " + longitude.substring(0, 9));
                                } else {
                                    getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude + "\nLongitude = " + longitude);
                                }


                                alertDialog.dismiss();

                            }

                        }
                    });

                    // Assigned after the listeners are attached; the listeners read the field only
                    // when clicked, by which time it is set.
                    alertDialog = builder_edit.create();
                    alertDialog.setTitle("Edit Shop Location");
                    alertDialog.setCancelable(true);
                    alertDialog.show();

                }


            }
        });


        // Starts the load before the watchers are attached; the response fills the fields later,
        // on the main thread.
        getdetails();
        Shopname.addTextChangedListener(new MyTextWatcher(Shopname));
        Address.addTextChangedListener(new MyTextWatcher(Address));
        Street.addTextChangedListener(new MyTextWatcher(Street));
        ContactPerson.addTextChangedListener(new MyTextWatcher(ContactPerson));
        Mobile.addTextChangedListener(new MyTextWatcher(Mobile));

        // Checks run top to bottom and stop at the first failure, so only one error shows at a
        // time, and fields checked earlier have their errors cleared.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or whitespace-only name fails; focus moves to the field and the
                // keyboard is forced open.
                if (Shopname.getText().toString().trim().isEmpty()) {
                    input_layout_shopname.setError("please enter shop name");
                    requestFocus(Shopname);
                    return;
                } else {
                    input_layout_shopname.setErrorEnabled(false);
                }
                // Trimmed text must not be empty, but the five-character minimum counts the
                // untrimmed length, so surrounding spaces count toward it.
                if (Address.getText().toString().trim().isEmpty() || Address.getText().toString().length() < 5) {
                    inputLayout_address.setError("please enter address not less than 5 charaters");
                    requestFocus(Address);
                    return;
                } else {
                    inputLayout_address.setErrorEnabled(false);
                }

                if (Street.getText().toString().trim().isEmpty()) {
                    inputLayout_street.setError("please enter street");
                    requestFocus(Street);
                    return;
                } else {
                    inputLayout_street.setErrorEnabled(false);
                }

                if (ContactPerson.getText().toString().trim().isEmpty()) {
                    inputLayout_contact.setError("please enter contact person");
                    requestFocus(ContactPerson);
                    return;
                } else {
                    inputLayout_contact.setErrorEnabled(false);
                }

                // Unlike the fields above, a bad mobile number shows the error without moving
                // focus. Mobile2 is sent as typed without any check.
                if (!isValidPhoneNumber(Mobile.getText().toString())) {
                    inputLayout_mobile.setError("please enter valid mobile number");
                    return;
                } else {
                    inputLayout_mobile.setErrorEnabled(false);
                }

                // Only Wi-Fi or mobile data counts as online; anything else shows the
                // no-connection dialog, and nothing is sent.
                if (InternetConnection.checkConnection(getActivity())) {
                    uploadmultipart();

                } else {
                    nointernet();

                }

            }
        });


        return view;
    }

    public void imagechooser_popup() {


        // Strictly below LOLLIPOP uses the framework AlertDialog; LOLLIPOP and newer use the
        // material Dialog in the else branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(getContext());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View chooserView = inflater.inflate(R.layout.below_version_popup_dialog, null);
            builderSingle.setView(chooserView);
            LinearLayout gallery_linear = chooserView.findViewById(R.id.gallery_linear);

            builderSingle.setTitle("Add Photo!");
            final android.app.AlertDialog chooserDialog = builderSingle.create();
            chooserDialog.show();


            LinearLayout camera_lay = chooserView.findViewById(R.id.camera_lay);

            camera_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent is started first and the chooser closed after; the result still
                    // comes back to this fragment.
                    captureImage();
                    chooserDialog.dismiss();
                }
            });

            gallery_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openImageChooser();
                    chooserDialog.dismiss();
                }
            });

        } else {

            // This local dialog hides the progress-dialog field inside this branch, so the dismiss
            // calls here close only the chooser.
            final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setContentView(R.layout.imagechosser_popup);
            TextView popup_close = dialog.findViewById(R.id.close);
            fontAwesomeFont = Typeface.createFromAsset(getContext().getAssets(), "fontawesome-webfont.ttf");
            popup_close.setText(getString(R.string.close_icon));
            popup_close.setTypeface(fontAwesomeFont);
            popup_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            LinearLayout gallery_linear = dialog.findViewById(R.id.gallery_linear);

            LinearLayout camera_lay = dialog.findViewById(R.id.camera_lay);
            camera_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    captureImage();
                    dialog.dismiss();
                }
            });

            gallery_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openImageChooser();
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }


    /**
     * The camera writes into a new MediaStore row instead of returning a thumbnail, so the
     * full-size photo can be cropped afterwards.
     */
    private void captureImage() {
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");

        // Inserting a row with only a MIME type yields a content Uri that is kept in fileUri for
        // onActivityResult.
        fileUri = getActivity().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app write to and read the Uri this app just created.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_PICTURE);

    }

    /**
     * Starts the crop library on a file path, asking for a 4:3 frame with scaling. Its result
     * comes back under request code 500 with the cropped file path in the image-path extra.
     */
    public void CropImage(String imagepath) {
        Intent i = new Intent(getActivity(), CropImage.class);
        i.putExtra(CropImage.IMAGE_PATH, imagepath);
        i.putExtra(CropImage.SCALE, true);
        i.putExtra(CropImage.ASPECT_X, 4);
        i.putExtra(CropImage.ASPECT_Y, 3);
        // This 500 must match the request code that onActivityResult tests for the crop result.
        startActivityForResult(i, 500);
    }

    public void ImageCropFunction(Uri uri) {
        try {
            //Start Crop Activity
            CropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            CropIntent.setDataAndType(uri, "image/*");
            // set crop properties
            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 180);
            // retrieve data on return
            CropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(CropIntent, 500);

        } catch (ActivityNotFoundException anfe) {
            // no crop activity available; ignored
        }
    }

    /**
     * Writes the rotation in degrees into the MediaStore orientation column of the photo's row.
     * Returns true when at least one row changed, false when none did.
     */
    public boolean setOrientation(Uri photoUri, int degree, Context ctx) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, degree);

        return ctx.getContentResolver().update(
                photoUri,
                values,
                null,
                null) > 0;
    }

    private void uploadmultipart() {
        // Built from the live_url string, the shop id and the user token taken from
        // RelatedColorBean, so both must be set before an upload starts.
        final String my_update_profile_url = getString(R.string.live_url) + "updateShop/" + relatedColorBean.getShop_id() + "?token=" + relatedColorBean.getUser_token();

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, my_update_profile_url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // Responses can arrive after the fragment is detached, when getActivity
                        // would be null, so the callback stops here in that case.
                        if (!isAdded()) return;

                        TastyToast.makeText(getActivity(), "Updated Successfully!", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);


                        // A success replaces this screen with a fresh home fragment in
                        // content_frame instead of popping the back stack.
                        HomeActivity naviheader = new HomeActivity();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, naviheader);
                        transaction.commit();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // Only errors that carry a server response with a body are handled; timeouts and
                // connection failures arrive with no networkResponse and are ignored without any
                // message.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        // A 400 is treated as a bad token: the session is cleared and the login
                        // screen starts at once.
                        case 400:
                            invalidToken();
                            break;
                        // A 505 carries a JSON body whose msg text is shown to the user; a body
                        // that does not parse gives a generic toast instead.
                        case 505:


                            // Decodes the body with the platform default charset.
                            String jsonError = new String(networkResponse.data);
                            try {
                                JSONObject object = new JSONObject(jsonError);


                                // optString returns an empty string when msg is missing, so the
                                // toast can be blank.
                                Toast.makeText(getActivity(), object.optString("msg"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Problem occured. Please try again later!", Toast.LENGTH_LONG).show();
                            }
                            break;


                        // Any other status with a body shows the session-expired dialog, which
                        // also ends at the login screen.
                        default:

                            logout();
                    }
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("shop_name", Shopname.getText().toString());
                params.put("address", Address.getText().toString());
                params.put("street", Street.getText().toString());
                params.put("contact_person", ContactPerson.getText().toString());
                params.put("mobile", Mobile.getText().toString());
                params.put("alternative_mobile", Mobile2.getText().toString());
                // Appending an empty string turns whatever getShoplocationid returns into text.
                params.put("location", relatedColorBean.getShoplocationid() + "");
                // These carry the shared coordinates exactly as last set, including the text null
                // that comes from a server null.
                params.put("latitude", lattitude);
                params.put("longitude", longitude);
                return params;
            }

            /*
             * Here we are passing image by renaming it with a unique name
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                // Adds the image part only when a crop has produced bytes; without one the request
                // updates the text fields only.
                Map<String, DataPart> params = new HashMap<>();
                // Millisecond time that makes each uploaded file name different between uploads.
                long imgname = System.currentTimeMillis();
                if (selectedimageby != null) {
                    // For shop id 42 and a time value of 123456 the part is named 42_123456.jpg
                    // and labelled image/jpeg.
                    params.put("shop_image1", new DataPart(relatedColorBean.getShop_id() + "_" + imgname + ".jpg", selectedimageby, "image/jpeg"));
                }

                return params;
            }
        };

        //adding the request to volley
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(multipartRequest);
    }

    // chose image from gallery
    void openImageChooser() {
        // ACTION_PICK on the external images table returns a content Uri in the result intent's
        // data.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PICTURE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ExifInterface ei = null;
        if (requestCode == SELECT_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                selectedImageUri = intent.getData();
                // A pick with no Uri is skipped silently; otherwise FileUtils turns the Uri into a
                // file path for the crop library.
                if (null != selectedImageUri) {
                    // Crop the picture from its path
                    CropImage(FileUtils.getPath(getActivity(), selectedImageUri));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity()
                        , "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity()
                        , "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == CAMERA_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The path is worked out from fileUri, which captureImage set before starting the
                // camera.
                String path = FileUtils.getPath(getActivity(), fileUri);
                try {
                    // If the photo's EXIF data cannot be opened, the user sees a toast and no crop
                    // is started.
                    ei = new ExifInterface(path);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity()
                            , "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A photo without an orientation tag is read as normal, which maps to 0 degrees
                // below.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                int rotationAngle = 0;
                // Only the 90, 180 and 270 degree tags are mapped; mirrored or unknown values
                // leave the angle at 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle = 270;
                }
                // The rotation is written to MediaStore before cropping; the crop library is then
                // given the file path, not the Uri.
                setOrientation(fileUri, rotationAngle, getActivity());
                CropImage(path);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity()
                        , "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity()
                        , "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 500) {
            // A crop closed without a result intent changes nothing.
            if (intent != null) {
                // The crop library returns the path of the cropped file in this extra.
                String path = intent.getStringExtra("image-path");

                // Without a path the preview and any bytes from an earlier crop stay as they were.
                if (path == null) {

                    return;
                }

                // The cropped file is decoded once; the same bitmap feeds both the preview and the
                // JPEG bytes below.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                imageView.setImageBitmap(bitmap);
                // Each crop replaces the bytes, so the upload sends the image the preview shows.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG, as the upload names and labels the part (".jpg", image/jpeg).
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                selectedimageby = stream.toByteArray();
            }
        }
    }


    public byte[] convertImageToByte(Uri uri) {
        byte[] data = null;
        try {
            ContentResolver cr = getActivity().getContentResolver();
            InputStream inputStream = cr.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            int maxHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
            int maxWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            Bitmap scaledBitmap = resize(bitmap, maxHeight, maxWidth);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            data = baos.toByteArray();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Please select another image", Toast.LENGTH_SHORT).show();
        }
        return data;
    }

    private static Bitmap resize(Bitmap image, int maxHeight, int maxWidth) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratio = (float) width / (float) height;
            if ((float) maxWidth / (float) maxHeight > 1) {
                width = (int) ((float) maxHeight * ratio);
                height = maxHeight;
            } else {
                height = (int) ((float) maxWidth / ratio);
                width = maxWidth;
            }
            image = Bitmap.createScaledBitmap(image, width, height, true);
        }
        return image;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Edit");

    }

    /**
     * Accepts only exactly ten characters whose first is 6, 7, 8 or 9; any other character after
     * the first is not checked.
     */
    public final static boolean isValidPhoneNumber(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // Greater than 9 and less than 11 means a length of exactly 10.
            if ((target.length() > 9) && (target.length() < 11)) {
                // For example 9876543210 passes, 5876543210 fails on its first digit, and
                // 987654321 fails on its nine-character length.
                return (target.toString().startsWith("6") || target.toString().startsWith("7") || target.toString().startsWith("8") || target.toString().startsWith("9"));
            } else {
                return false;
            }

        }


    }

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {


        }
    }


    /**
     * When the view accepts focus, the window is set to keep the soft keyboard visible so the user
     * can type the fix at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shows the spinner, then fetches the shop record and copies it into the form, the shared
     * coordinates and the preview image.
     */
    private void getdetails() {
        dialog.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // Stored in the URL field; the token travels as a query parameter.
        URL = getString(R.string.live_url) + "shop/" + relatedColorBean.getShop_id() + "?token=" + relatedColorBean.getUser_token();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stops early if the fragment was detached while the request was running.
                if (!isAdded()) return;

                dialog.dismiss();
                try {
                    // The record must sit under a shop key; a missing key or field throws
                    // JSONException and stops the fill partway.
                    JSONObject jsonobject = response.getJSONObject("shop");
                    shop shop = new shop();
                    shop.setId(jsonobject.getString("id"));
                    shop.setUser_id(jsonobject.getString("user_id"));
                    shop.setShop_name(jsonobject.getString("shop_name"));
                    shop.setStreet(jsonobject.getString("street"));
                    shop.setAddress(jsonobject.getString("address"));
                    // location_id must be a number, or getInt throws and the fill stops here.
                    shop.setLocation_id(jsonobject.getInt("location_id"));
                    shop.setContact_person(jsonobject.getString("contact_person"));
                    shop.setMobile(jsonobject.getString("mobile"));
                    shop.setAltmobile(jsonobject.getString("alternative_mobile"));
                    shop.setShop_image1(jsonobject.getString("shop_image1"));
                    shop.setIs_valid(jsonobject.getString("is_valid"));
                    shop.setValid_upto(jsonobject.getString("valid_upto"));
                    shop.setLatitude(jsonobject.getString("latitude"));
                    shop.setLongitude(jsonobject.getString("longitude"));
                    Shopname.setText(shop.getShop_name());
                    Address.setText(shop.getAddress());
                    Street.setText(shop.getStreet());
                    ContactPerson.setText(shop.getContact_person());
                    Mobile.setText(shop.getMobile());
                    Mobile2.setText(shop.getAltmobile());
                    // The server coordinates become the shared values, so an upload without a new
                    // location choice sends them back unchanged.
                    lattitude = shop.getLatitude();
                    longitude = shop.getLongitude();
                    // org.json returns a JSON null as the text null, which this first test catches
                    // and replaces with the pick-location hint.
                    if (lattitude.equalsIgnoreCase("null") && longitude.equalsIgnoreCase("null")) {
                        getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                    } else if (lattitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
                        getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                    } else if (lattitude.trim().length() > 9 && longitude.trim().length() > 9) {
                        getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude.substring(0, 9) + "\nLongitude = " + longitude.substring(0, 9));
                    } else {
                        getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude + "\nLongitude = " + longitude);
                    }

                    // An empty image name shows the built-in placeholder; otherwise Picasso loads
                    // the thumbnail from the storage path under live_url_string.
                    if (!jsonobject.getString("shop_image1").equalsIgnoreCase("")) {
                        Picasso.with(getActivity())
                                .load(getActivity().getResources().getString(R.string.live_url_string) + "storage/shops/thumbs/" + jsonobject.getString("shop_image1")).into(imageView);
                    } else {
                        imageView.setImageResource(R.mipmap.display);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;

                dialog.dismiss();
                // As in the upload, only errors with a response body act: 400 goes to login at
                // once, and any other status shows the session-expired dialog.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:
                            invalidToken();
                            break;
                        default:
                            logout();
                    }
                }
                // Logged for every load error, whether or not it carried a response.
                Log.e("Volley", "Error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };
        requestQueue.add(objectRequest);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.search).setVisible(false);
    }

    /**
     * Shows the expiry message; pressing Ok clears the session through invalidToken and then
     * finishes the activity.
     */
    public void logout() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setMessage("Your session has been expired. Please login again");

        builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                invalidToken();
                getActivity().finish();
            }
        });


        builderSingle.show();
    }

    /**
     * Clears the user and shopkeeper flags and the stored shop data in RelatedColorBean, then
     * starts Login as the only task so Back cannot return here.
     */
    public void invalidToken() {


        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(getActivity(), Login.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task before
        // Login starts.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }

    // Method to manually check connection status
    public static class InternetConnection {
        /**
         * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
         */
        public static boolean checkConnection(Context context) {
            final ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo activeNetwork = connMgr
                    .getActiveNetworkInfo();

            // No active network, or one that is neither Wi-Fi nor mobile, counts as offline.
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                } else
                    return false;
            } else
                return false;
        }
    }


    /**
     * Shows the same no-connection message as a framework AlertDialog below LOLLIPOP, or as a
     * material Dialog on newer platforms.
     */
    private void nointernet() {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage("Please check your data/WiFi  connection and try again later");

                alertDialogBuilder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();

                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Kept in a field so the button listener can cancel it; touching outside does not
            // close it.
            dialog1 = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);


            dialog1.setContentView(R.layout.internetconnection);
            dialog1.setCanceledOnTouchOutside(false);
            TextView dialog_Title = dialog1.findViewById(R.id.title);

            dialog_Title.setText("D-Hub");
            TextView dialog_text = dialog1.findViewById(R.id.text);

            dialog_text.setText("Please check your data/WiFi \n connection and try again later");


            Button acknowledge_button = dialog1
                    .findViewById(R.id.positive_button);

            acknowledge_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog1.cancel();

                }
            });

            dialog1.show();
        }
    }

    /**
     * Reads the last known position instead of asking for fresh updates, so it returns at once and
     * can give a stale fix or none.
     */
    private void getLatLong() {

        // Proceeds when either fine or coarse permission is held; with neither, it asks for fine
        // location and returns without reading any position.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // The answer to this request does not trigger a read here, so the user has to save
            // again after granting it.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);

        } else {
            // The locationManager field is set by the save handler just before this call, so it is
            // non-null on this path.
            Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);


            // Providers are tried in a fixed order, network first, then GPS, then passive, and the
            // first non-null fix is used even if a later one is newer.
            if (networkLocation != null) {
                double lat = networkLocation.getLatitude();
                double longi = networkLocation.getLongitude();
                // String.valueOf gives the full double, such as 12.9715987, which the display rule
                // below cuts to nine characters when both values are long enough.
                lattitude = String.valueOf(lat);
                longitude = String.valueOf(longi);
                if (lattitude.equalsIgnoreCase("null") && longitude.equalsIgnoreCase("null")) {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                } else if (lattitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                } else if (lattitude.trim().length() > 9 && longitude.trim().length() > 9) {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude.substring(0, 9) + "\nLongitude = " + longitude.substring(0, 9));
                } else {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude + "\nLongitude = " + longitude);
                }


            } else if (gpsLocation != null) {
                double lati = gpsLocation.getLatitude();
                double longi = gpsLocation.getLongitude();

                lattitude = String.valueOf(lati);
                longitude = String.valueOf(longi);
                if (lattitude.equalsIgnoreCase("null") && longitude.equalsIgnoreCase("null")) {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                } else if (lattitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                } else {
                    if (lattitude.trim().length() > 9 && longitude.trim().length() > 9) {
                        getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude.substring(0, 9) + "\nLongitude = " + longitude.substring(0, 9));
                    } else {
                        getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude + "\nLongitude = " + longitude);
                    }
                }


            } else if (passiveLocation != null) {
                double lati = passiveLocation.getLatitude();
                double longi = passiveLocation.getLongitude();
                lattitude = String.valueOf(lati);
                longitude = String.valueOf(longi);

                if (lattitude.equalsIgnoreCase("null") && longitude.equalsIgnoreCase("null")) {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                } else if (lattitude.equalsIgnoreCase("") && longitude.equalsIgnoreCase("")) {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = pick location" + "\nLongitude = pick location");
                } else if (lattitude.trim().length() > 9 && longitude.trim().length() > 9) {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude.substring(0, 9) + "\nLongitude = " + longitude.substring(0, 9));
                } else {
                    getlatlontxt.setText("Your current location is\n" + "Lattitude = " + lattitude + "\nLongitude = " + longitude);
                }
            } else {


                // Shown when no provider has a last known fix; the shared coordinates keep their
                // earlier values.
                Toast.makeText(getActivity(), "Unble to Trace your location", Toast.LENGTH_SHORT).show();

            }
        }


    }

    /**
     * Asks the user to enable location, and cannot be dismissed by tapping outside or by Back.
     */
    protected void buildAlertMessageNoGps() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage("Please Turn ON your GPS Connection")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Opens the system location settings; nothing re-reads the position
                        // afterwards, so the user must save the location again on returning.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }
}

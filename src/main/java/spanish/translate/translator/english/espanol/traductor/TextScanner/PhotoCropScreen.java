/*
 * Gets a photo from the camera when the "camera" extra is true, or from the gallery otherwise, and
 * loads it into a crop view where it can be rotated and cropped. On-device text recognition then
 * runs on the cropped bitmap. Any text found goes to TextTranslateScreen with which=3, and this
 * screen finishes; if no text is found, or the pick is cancelled, a toast is shown and the screen
 * closes. The steps run in order: onCreate starts the picker, onActivityResult loads the image,
 * the crop button starts the async crop, and the crop listener does the recognition.
 */
package spanish.translate.translator.english.espanol.traductor.TextScanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class PhotoCropScreen extends AppCompatActivity {

    CropImageView cropImageView;
    ImageView imgCrop,imgRotate;
    /**
     * This is set only on the camera path, and onActivityResult reads it back for REQUEST_CAMERA.
     */
    File mFileTemp;
    private int REQUEST_CAMERA = 11;
    Activity _activity = PhotoCropScreen.this;
    ImageView imgBack;

    FrameLayout adContainerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_crop_screen);
        MainApplication.getInstance().LogFirebaseEvent("16", "PhotoCropScreen");

        init();
        adContainerView=findViewById(R.id.adView_container);
        try {
            FirstScreen.admob.loadBanner(_activity,adContainerView);
        }catch (Exception e){ }
        if(getIntent().getBooleanExtra("camera",false)) {
            try {
                // The camera writes to this fixed file name in the public Downloads folder, so
                // every capture uses the same path.
                mFileTemp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tmp.jpeg");
                Log.e("TAG", "onCreate-----: " + mFileTemp.getAbsolutePath());
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera saves the image to mFileTemp, and the camera
                // branch of onActivityResult reads the file instead of the result data.
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                // The camera result comes back under REQUEST_CAMERA (11); the gallery pick below
                // uses request code 10.
                startActivityForResult(intent, REQUEST_CAMERA);
                Log.e("TAG", "onCreate====: ====");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs once getCroppedImageAsync finishes, and result.getBitmap() holds only the
        // cropped area.
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                TextRecognizer textRecognizer = new TextRecognizer.Builder(PhotoCropScreen.this).build();
                StringBuilder s = new StringBuilder();
                // detect runs synchronously on the callback's thread. The recognizer is built anew
                // for each crop and released right after use.
                SparseArray<TextBlock> textBlockSparseArray = textRecognizer.detect(new Frame.Builder().setBitmap(result.getBitmap()).build());
                textRecognizer.release();
                // Blocks are joined in key order, one per line.
                for(int i=0;i<textBlockSparseArray.size();i++){
                    TextBlock item = textBlockSparseArray.get(textBlockSparseArray.keyAt(i));
                    if(s.length() > 0) s.append("\n");
                    s.append(item.getValue());
                }
                Log.e("AAA","Text : "+s);
                // s stays empty only when detect returns zero blocks or every block's value is
                // empty.
                if(s.length() > 0){
                    Intent intent = new Intent(_activity, TextTranslateScreen.class);
                    intent.putExtra("which",3);
                    intent.putExtra("text",s.toString());
                    startActivity(intent);

                    try {
                        // The interstitial is requested after startActivity, and any failure is
                        // ignored so that finish still runs.
                        FirstScreen.admob.Show_Inter(PhotoCropScreen.this._activity);
                    }catch (Exception e){ }
                    finish();
                }else{
                    CropUtils.Toast(_activity,"No Text Detect...");
                    finish();
                }
            }
        });

        cropImageView.setOnSetImageUriCompleteListener(new CropImageView.OnSetImageUriCompleteListener() {
            @Override
            public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
                if(error != null){
                    Log.e("AAA",error.getLocalizedMessage());
                }
            }
        });
        imgRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(90);
            }
        });
        imgCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotation is turned off once cropping starts, so the image cannot turn while the
                // async crop runs.
                imgRotate.setEnabled(false);
                cropImageView.getCroppedImageAsync();
            }
        });
    }

    public void init(){
        imgCrop = findViewById(R.id.btncrop);
        imgRotate = findViewById(R.id.btnrotate);
        cropImageView = findViewById(R.id.setImage);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: data carries the picked image's Uri, so a null data falls through to the
        // cancel branch.
        if(requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            Uri imageUri = data.getData();
            Log.e("AAA", "Gal Uri : "+imageUri.toString());
            cropImageView.setImageUriAsync(imageUri);
        } else if(requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK){
            cropImageView.setImageUriAsync(Uri.fromFile(mFileTemp));
        } else {
            CropUtils.Toast(_activity,"Selection Cancel");
            finish();
        }

    }
}

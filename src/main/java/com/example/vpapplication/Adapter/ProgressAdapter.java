package com.example.vpapplication.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.example.vpapplication.MainActivity;
import com.example.vpapplication.R;
import com.example.vpapplication.Retrofit.RetrofitApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Binds each progress entry of a milestone to a card: status badge, completion bar measured
 * against the milestone weight, an optional file link, and an evidence image fetched per row.
 */
public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ViewHolder> {
    FragmentActivity activity;
    private JSONArray progresses;
    /**
     * Fills as image responses arrive, one {pos, img} entry per response. Rebinding the same row
     * adds another entry rather than replacing the old one.
     */
    JSONArray images = new JSONArray();
    int weight;
    Context context;
    JSONObject indicator;
    // Parameterized Constructor
    public ProgressAdapter(JSONArray progresses, FragmentActivity activity, int weight, Context context, JSONObject indicator) {
        this.progresses=progresses;
        this.activity=activity;
        this.weight =weight;
        this.context=context;
        this.indicator = indicator;

    }

    // Holder Class which binds the assets to the card views
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView updated_on,description,fileName,status,progress_value;
        ImageView evidence,fileIcon;
        ProgressBar completion;
        LottieAnimationView loading;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Attaching the respective views to their respective holders
            updated_on=itemView.findViewById(R.id.updated_on);
            evidence=itemView.findViewById(R.id.evidence);
            description = itemView.findViewById(R.id.description);
            completion=itemView.findViewById(R.id.completion);
            loading=itemView.findViewById(R.id.loading);
            fileName = itemView.findViewById(R.id.file_name);
            status = itemView.findViewById(R.id.status);
            fileIcon = itemView.findViewById(R.id.file_icon);
            progress_value = itemView.findViewById(R.id.progress_value);
        }
    }


    @NonNull
    // Assigning an xml to the create view holders
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            final JSONObject jsonObject = progresses.getJSONObject(position);

            // Binding the progress to the variables
            holder.updated_on.setText("Updated on: " + formatDate(jsonObject.getString("created_at")));

            // getDouble makes the division floating point, so progress 3 with weight 4 gives 75.
            holder.completion.setProgress((int) (jsonObject.getDouble("progress") / weight * 100));
            // The progress is a double, so the label reads like "3.0/4".
            holder.progress_value.setText(jsonObject.getDouble("progress") + "/" + weight);
            String status;
            // Accepted is checked before rejected, so an entry flagged as both shows Accepted.
            // Flags must be the string "1" to count.
            if(jsonObject.getString("accepted").equals("1")) status = "Accepted";
            else if(jsonObject.getString("rejected").equals("1")) status = "Rejected";
            else status = "Pending";
            holder.status.setText(status);
            // These cases match the literal labels set just above and must stay in sync with them.
            switch (status){
                case "Accepted":
                    holder.status.setBackgroundTintList(context.getColorStateList(R.color.zimbabwe_green));
                    break;
                case "Rejected":
                    holder.status.setBackgroundTintList(context.getColorStateList(R.color.zimbabwe_red));
                    break;
                default:
                    holder.status.setBackgroundTintList(context.getColorStateList(R.color.zimbabwe_gold));

            }
            // A missing key and a JSON null both mean no file. The listener is cleared because
            // recycled holders would otherwise keep the previous row's link.
            if(!jsonObject.has("file_name") || jsonObject.isNull("file_name")){
                holder.fileIcon.setVisibility(View.GONE);
                holder.fileName.setText("No File Evidence");
                holder.fileName.setTextColor(context.getColor(R.color.zimbabwe_black));
                holder.fileName.setOnClickListener(null);
            }else{
                holder.fileIcon.setVisibility(View.VISIBLE);
                holder.fileName.setText("View Attached File");
                holder.fileName.setTextColor(context.getColor(R.color.zimbabwe_green));
                holder.fileName.setOnClickListener(view -> {
                    // file_name is appended to the base path and handed to whatever app handles
                    // ACTION_VIEW for that URL.
                    String urlString = "https://api.example/vp_dashend/public/"+jsonObject.optString("file_name");
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlString));
                    context.startActivity(intent);
                });
            }
            // Adding the description to the view
            holder.description.setText("(" + (jsonObject.getString("accepted").equals("1")? "Accepted" : (jsonObject.getString("rejected").equals("1") ? "Rejected" : "Pending")) + ")" + jsonObject.getString("description"));



            // Method to zoom in the image
            holder.evidence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Creating the zoom image dialog box
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.zoom_image, null);
                    ImageView image = alertLayout.findViewById(R.id.zoomed);

                    image.setImageDrawable(holder.evidence.getDrawable());
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setView(alertLayout);


                    // Filtering and retrieving the respective image from the array
                    try {
                        JSONObject img = new JSONObject();

                        // The last match wins, so the most recently fetched image for this row is
                        // used. "pos" is stored as an int; getString turns it into text so it can
                        // be compared with ""+position.
                        for (int i = 0; i < images.length(); i++) {
                            if (images.getJSONObject(i).getString("pos").equals("" + position)) {
                                img = images.getJSONObject(i);
                            }
                        }

                        // Getting the bitmap image from the base64 string. Before this row's image
                        // has arrived there is none, and the dialog shows the broken image.
                        Bitmap bitmap = convertToBitMap(img.optString("img"));

                        // Adding the bitmap image to the image view in the dialog box
                        Glide.with(activity.getApplicationContext()).load(bitmap).error(R.drawable.baseline_broken_image_24).into(image);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }


                    alert.show();
                }
            });

            // A recycled holder drops the image of the row it showed before.
            Glide.with(activity.getApplicationContext()).clear(holder.evidence);
            // Retrieving the evidence images from the server
            new Retrofit.Builder().baseUrl("https://api.example/vp_dashend/public/").client(MainActivity.client).build().create(RetrofitApi.class).getImage(jsonObject.getString("id")).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Hiding the loading animation and displaying the image
                    holder.loading.setVisibility(View.GONE);

                    try {

                        //converting the retrieved response into json object
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        // Getting the base64 string from the json object
                        String b64 = jsonObject.getString("evidence");

                        // Adding the position and base64 string to the json array of all images received
                        JSONObject img = new JSONObject();

                        // The position is stored so the zoom dialog can find this image later.
                        img.put("pos", position);
                        img.put("img", b64);
                        images.put(img);

                        // Getting the bitmap image from the base64 image
                        Bitmap bitmap = convertToBitMap(b64);

                        // Adding the image to the glide image variable, unless the holder has
                        // since been recycled for another row
                        if (holder.getBindingAdapterPosition() == position)
                            Glide.with(activity.getApplicationContext()).load(bitmap).error(R.drawable.baseline_broken_image_24).into(holder.evidence);
                    } catch (Exception e) {

                        // Any failure here, including a null body or a missing "evidence" key, is
                        // only logged, and the card shows no image.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Hiding the loading animation

                    holder.loading.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * Returns null for null or empty input. BitmapFactory also returns null when the decoded bytes
     * are not an image.
     */
    public static Bitmap convertToBitMap(String b64)
    {
        // Checking if the string isn't empty
        if (b64 == null||b64.isEmpty())
            return null;
        else {
            // Converting the given string to bitmap image
            byte[] decodedString
                    = Base64.decode(b64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(
                    decodedString, 0, decodedString.length);
        }
    }

    /**
     * Expects a UTC timestamp with six fraction digits and a literal Z. Returns "invalid date"
     * when parsing fails.
     */
    public static String formatDate(String dateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // Parsing the input date string into a Date object. SSS reads milliseconds, so the
            // six-digit fraction is cut to its first three digits.
            Date date = inputFormat.parse(dateString.replaceFirst("(\\.\\d{3})\\d{3}Z$", "$1Z"));

            // Creating a SimpleDateFormat object with the desired output format
            SimpleDateFormat outputFormat = new SimpleDateFormat("EE d MMM yy hh:mma", Locale.getDefault());
            // Output uses the device time zone and a 12-hour clock with an AM/PM marker.
            outputFormat.setTimeZone(TimeZone.getDefault());

            // Formatting the date into the desired output format
            return outputFormat.format(date);
        } catch (ParseException e) {
            // Handle the parsing exception if the input date format is invalid
            e.printStackTrace();
        }

        // Fallback when the date couldn't be parsed
        return "invalid date";
    }

    @Override
    public int getItemCount() {
        // Counts the array passed in, so changes to that array show up here.
        return progresses.length();
    }
}

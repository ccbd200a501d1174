/*
 * Shows the detail of one lesson received under the "Lezione" extra: teacher picture or initials,
 * time, weekday, duration, room and place, detail, name and text. With several teachers, a Handler
 * shows them in turn every 2.5 seconds; one teacher is shown once. With no teachers it shows the
 * lesson image or a packaged "profile" drawable, and hides the picture if neither exists.
 * showTeacher draws one teacher, sets the trainer label and, for ids above 0, makes the picture
 * open InsegnanteDettaglio.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.AppUtils;
import app.detail.Lesson;
import app.detail.PersonItem;
import app.detail.Weekday;

import it.syberel.lartedelbarbiere.R;

public class LezioneDettaglio extends AppCompatActivity {
    /**
     * Stays null when the intent has no extras; each label below then shows an empty text.
     */
    public Lesson lesson;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dettaglio_lezione);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);



        if (this.getIntent().getExtras() != null) {
            lesson = (Lesson) this.getIntent().getExtras().get("Lezione");
        }
        ImageView profile=(ImageView)findViewById(R.id.profileDL);
        RoundedLetterView letterInsegnanti=(RoundedLetterView) findViewById(R.id.letterInsegnanti);
        if (lesson!=null && lesson.teachers!=null && lesson.teachers.size()>0) {
            if (lesson.teachers.size()>1){
                // cycle through the teachers of the lesson
                final Handler handler = new Handler();
                final int delay = 2500; //milliseconds
                // The first run is posted with delay 0, so the first teacher appears at once. Each
                // run shows teachers[index], moves index on, wrapping after the last (three
                // teachers give 0, 1, 2, 0 …), and posts itself again only while the activity is
                // not destroyed, which ends the loop.
                handler.postDelayed(new Runnable(){
                                        // The counter lives in this Runnable instance, and that
                                        // same instance is reposted, so it carries over between
                                        // runs.
                                        int index=0;
                        public void run(){
                            PersonItem p=lesson.teachers.get(index);
                            showTeacher(p);

                            if (++index>lesson.teachers.size() - 1) index = 0;
                            if (!isDestroyed())
                                handler.postDelayed(this, delay);
                        }
                    }, 0);

            }else{
                showTeacher(lesson.teachers.get(0));
            }
        }else{
            letterInsegnanti.setVisibility(View.GONE);
            if(lesson!=null && lesson.imageUrl!=null && !lesson.imageUrl.trim().equals("")){
                AppUtils.loadSizedImage(this,profile,lesson.imageUrl.trim(),0,0);
                profile.setVisibility(View.VISIBLE);
            }else{
                // getIdentifier returns 0 when no drawable named "profile" is packaged, and the
                // picture is then hidden.
                int identifier = getResources().getIdentifier("profile", "drawable", getPackageName());
                if (identifier==0){
                    profile.setVisibility(View.GONE);
                }else {
                    profile.setImageResource(identifier);
                    profile.setVisibility(View.VISIBLE);
                }
            }
        }


        TextView timeLabelDL=(TextView)findViewById(R.id.timeLabelDL);
        timeLabelDL.setText(Lesson.formatTime(lesson));
        TextView dayLabelDL=(TextView)findViewById(R.id.dayLabelDL);
        if (lesson==null) {
            dayLabelDL.setText("");
        }else {
            dayLabelDL.setText(Weekday.getWeekdayName(lesson.day));
        }
        TextView durataLabelDL=(TextView)findViewById(R.id.durataLabelDL);
        // A zero or negative duration leaves the label empty; 45 shows "45" followed by the
        // R.string.Minuti text.
        if (lesson==null || lesson.duration<=0) {
            durataLabelDL.setText("");
        }else {
            durataLabelDL.setText(lesson.duration+" "+getString(R.string.Minuti));
        }
        TextView detailLabelDL=(TextView)findViewById(R.id.roomLabelDL);
        if (lesson==null) {
            detailLabelDL.setText("");
        }else {
            String text="";
            // A non-blank room is shown first, with " - " and the trimmed place after it when
            // place is non-null. A blank room shows only the place, and no room and no place give
            // an empty text.
            if (lesson.room!=null && !lesson.room.trim().equals("")){
                text=lesson.room.trim();
                if (lesson.place!=null ){
                    text+=" - "+lesson.place.trim();
                }
            }else {
                if (lesson.place!=null ){
                    text=lesson.place.trim();
                }
            }

            detailLabelDL.setText(text);
        }
        TextView TVdetail=(TextView)findViewById(R.id.detailLabelDL);
        // The detail is hidden when hideDetail is set or when the detail equals "new" in any
        // letter case.
        if (lesson!=null && !lesson.hideDetail && !lesson.detail.toLowerCase().equals("new")){
            TVdetail.setText(lesson.detail);
        }else{
            TVdetail.setText("");
        }
        TextView titleLabelDL=(TextView)findViewById(R.id.titleLabelDL);
        if (lesson==null) {
            titleLabelDL.setText("");
        }else {
            titleLabelDL.setText(lesson.lessonName.toUpperCase());
        }
        TextView lessonTextDL=(TextView)findViewById(R.id.lessonTextDL);
        if (lesson==null) {
            lessonTextDL.setText("");
        }else {
            lessonTextDL.setText(lesson.text);
        }
    }

    /**
     * Called once for a single teacher, or on each Handler tick, so it rewrites the same two views
     * every time. The picture branch needs a non-blank trimmed imageUrl; otherwise the initials
     * badge is used.
     */
    public final void showTeacher(final PersonItem teacher){
        if (teacher!=null) {
            ImageView profileI=(ImageView)findViewById(R.id.profileDL);
            RoundedLetterView letterInsegnanti=(RoundedLetterView) findViewById(R.id.letterInsegnanti);

            if (teacher!=null && teacher.imageUrl!=null && !teacher.imageUrl.trim().equals("")){
                // Only teachers with an id above 0 get a tap that opens their detail page.
                if (teacher.id>0) {
                    final LezioneDettaglio activity = this;
                    profileI.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent newActivity = new Intent(activity, InsegnanteDettaglio.class);
                            newActivity.putExtra("Insegnante", teacher);
                            startActivity(newActivity);

                        }


                    });
                }
                AppUtils.loadThumbnail(this,profileI,teacher.imageUrl.trim());
                letterInsegnanti.setVisibility(View.GONE);
                profileI.setVisibility(View.VISIBLE);
            }else{
                // The badge is tinted only for "#"-prefixed colours, because Color.parseColor
                // throws on other formats.
                if (teacher.color.startsWith("#")){
                    letterInsegnanti.setBackgroundColor(Color.parseColor(teacher.color));
                }
                if (teacher.id>0) {
                    final LezioneDettaglio activity = this;
                    letterInsegnanti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            {

                                Intent newActivity = new Intent(activity, InsegnanteDettaglio.class);
                                newActivity.putExtra("Insegnante", teacher);
                                startActivity(newActivity);

                            }
                        }
                    });
                }
                String initials="";
                if (teacher.firstName.length()>0) {
                    initials=String.valueOf(teacher.firstName.charAt(0));
                }
                if (teacher.lastName.length()>0) {
                    initials+=String.valueOf(teacher.lastName.charAt(0));
                }
                // If both names are empty there are no initials, so the "profile" drawable is
                // shown if packaged; otherwise both views are hidden.
                if (initials.length()>0){
                    letterInsegnanti.setTitleText(initials);
                    profileI.setVisibility(View.GONE);
                    letterInsegnanti.setVisibility(View.VISIBLE);
                }else{
                    int identifier = getResources().getIdentifier("profile", "drawable", getPackageName());

                    if (identifier==0){
                        profileI.setVisibility(View.GONE);
                    }else {
                        profileI.setImageResource(identifier);
                        profileI.setVisibility(View.VISIBLE);
                    }
                    letterInsegnanti.setVisibility(View.GONE);
                }
            }
        }
        // This runs even for a null teacher, and the label is then cleared.
        TextView TVtrainer=(TextView)findViewById(R.id.trainerLabelDL);
        if (lesson==null || teacher==null) {
            TVtrainer.setText("");
        }else {
            TVtrainer.setText(teacher.getFullName());
        }
    }

}

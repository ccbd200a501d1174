/*
 * Shows the detail of one person received under the "Insegnante" extra. When the person has a
 * non-blank image URL it shows a thumbnail; otherwise it shows a letter badge with initials,
 * tinted with the person's colour. A Facebook icon is shown only when facebookId is non-blank, and
 * tapping it opens the page in the Facebook app or a browser. The name, upper-cased, and the
 * profile text fill the labels.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.AppUtils;
import app.detail.PersonItem;

import it.syberel.lartedelbarbiere.R;

public class InsegnanteDettaglio extends AppCompatActivity {
    public PersonItem teacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dettaglio_insegnante);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        // teacher stays null when the intent has no extras.
        if (this.getIntent().getExtras() != null) {
            teacher = (PersonItem) this.getIntent().getExtras().get("Insegnante");
        }
        ImageView profileI=(ImageView)findViewById(R.id.profileDI);
        RoundedLetterView letterInsegnanti=(RoundedLetterView) findViewById(R.id.letterInsegnanti);
        // imageUrl counts only after trimming, so "  " shows the badge instead of the thumbnail.
        if (teacher!=null && teacher.imageUrl!=null && !teacher.imageUrl.trim().equals("")){
            letterInsegnanti.setVisibility(View.GONE);
            AppUtils.loadThumbnail(this,profileI,teacher.imageUrl.trim());
        }else{
            profileI.setVisibility(View.GONE);
            // Initials take the first character of each non-empty name: a first name starting with
            // 'A' and a last name starting with 'R' give "AR", and an empty last name gives just
            // "A".
            String initials="";
            if (teacher.firstName.length()>0) {
                initials=String.valueOf(teacher.firstName.charAt(0));
            }
            if (teacher.lastName.length()>0) {
                initials += String.valueOf(teacher.lastName.charAt(0));
            }
            // Only "#"-prefixed values are parsed, because Color.parseColor throws on other
            // formats; otherwise the badge keeps its layout colour.
            if (teacher.color.startsWith("#")){
                letterInsegnanti.setBackgroundColor(Color.parseColor(teacher.color));
            }
            letterInsegnanti.setTitleText(initials);
            letterInsegnanti.setVisibility(View.VISIBLE);
        }
        ImageView fbLogo=(ImageView) findViewById(R.id.fbLogoDI);
        // With a Facebook link, the name label also takes the Facebook colour as its background.
        if (teacher.facebookId!=null && !teacher.facebookId.trim().equals("")){
            fbLogo.setVisibility(View.VISIBLE);
            TextView trainerTV=(TextView)findViewById(R.id.trainerLabelDI);
            trainerTV.setBackgroundColor(ContextCompat.getColor(this,R.color.coloreFacebookLogo));
        }else{
            fbLogo.setVisibility(View.GONE);
        }
        fbLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = teacher.facebookId;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (url==null || (!url.startsWith("www") && !url.startsWith("http"))){
                    url = "https://facebook.com/"+url;
                } else if (url.startsWith("www"))
                    url = "https://" + url;
                intent.setData(Uri.parse(AppUtils.getFacebookAppVersion(InsegnanteDettaglio.this)==1?"fb://facewebmodal/f?href="+url:url));
                startActivity(intent);
            }
        });
        ((TextView)findViewById(R.id.trainerLabelDI)).setText(teacher.getFullName().toUpperCase());
        ((TextView)findViewById(R.id.detailLabelDI)).setText(teacher.profile);

    }



}

package it.syberel.centriestetici;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.App;
import app.detail.CellItem;
import app.detail.MenuListFragment;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;

/** Negozi di una voce di menu "miniapp" (extra "codice"), mostrati dal MenuListFragment. */
public class MiniappListActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.miniapp_list_activity);

        // il fragment legge i negozi dai dati dell'app: se mancano si usano quelli passati
        ArrayList<CellItem> miniappItems = (ArrayList<CellItem>) getIntent().getSerializableExtra("MiniappItems");
        if (App.appConfig.miniAppItems.isEmpty() && miniappItems != null)
            App.appConfig.miniAppItems.addAll(miniappItems);

        MenuListFragment fragment = new MenuListFragment();
        fragment.categoryFilter = getIntent().getIntExtra("codice", -1);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.miniappListContainer, fragment)
                .commit();
    }
}

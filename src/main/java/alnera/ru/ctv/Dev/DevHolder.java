/*
 * ViewHolder for one dev-log row: it looks up the text_dev_information view once, at construction,
 * and DevRecyclerAdapter sets that view's text on each bind.
 */
package alnera.ru.ctv.Dev;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import alnera.ru.ctv.R;

public class DevHolder extends RecyclerView.ViewHolder {
    private TextView textDevInformation;

    public DevHolder(@NonNull View itemView) {
        super(itemView);
        textDevInformation = itemView.findViewById(R.id.text_dev_information);
    }

    public void setTextDevInformation(String text) {
        this.textDevInformation.setText(text);
    }
}

/*
 * Holds one inflated row view and looks up its dev-information TextView once, in the constructor,
 * so binding a row only sets text and repeats no view lookup.
 */
package alnera.ru.ctv.Advert.MidrolDev.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import alnera.ru.ctv.R;

public class DevHolder extends RecyclerView.ViewHolder{
    private TextView textDevInformation;

    public DevHolder(View itemView){
        super(itemView);
        textDevInformation = itemView.findViewById(R.id.text_dev_information);
    }

    public void setTextDevInformation(String dev_information){
        textDevInformation.setText(dev_information);
    }
}

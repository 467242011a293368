/*
 * Fills one programme row: a description rendered from HTML or hidden, a title with an optional
 * coloured rating appended, and larger text and padding when the row is the selected one. Focus is
 * shown by swapping the image in focusImageView between an arrow drawable and another drawable.
 * The swap happens once at bind time for the current focus state and again on each later focus
 * change.
 */
package alnera.ru.ctv.Adapters.ViewHolders;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import alnera.ru.ctv.R;
import alnera.ru.ctv.databinding.EpgProgramItemBinding;
import alnera.ru.domain.models.epg.EpgData;

public class RecyclerProgramViewHolder extends RecyclerView.ViewHolder {
    private final EpgProgramItemBinding binding;

    public RecyclerProgramViewHolder(@NonNull EpgProgramItemBinding epgProgramItemBinding) {
        super(epgProgramItemBinding.getRoot());
        binding = epgProgramItemBinding;
    }

    public void Bind(@NonNull EpgData epgData, @NonNull String title, boolean selected) {

        final String epgDescription = epgData.getDescription();

        // Rows are recycled, so the hidden state is set explicitly in every case that has no text;
        // otherwise a previous row's description would stay on screen.
        if(epgDescription != null && epgDescription.length() > 0) {

            // Non-breaking space entities become plain spaces before the text is parsed as HTML.
            final String programText = epgDescription.replaceAll("&nbsp;", " ");

            if(programText.length() > 0) {
                binding.programTextView.setVisibility(View.VISIBLE);
                binding.programTextView.setText(Html.fromHtml(programText));
            }else {
                binding.programTextView.setVisibility(View.GONE);
            }

        }else {
            binding.programTextView.setVisibility(View.GONE);
        }

        // setText replaces the whole title before anything is appended, so a recycled row never
        // keeps a rating from an earlier bind.
        binding.nameTextView.setText(title);

        if (epgData.getEpgRating() != null) {

            // The rating is passed as the argument to the fragment_player_rating format string.
            // The result is coloured over its full length and appended after the title.
            Spannable rating = new SpannableString(
                    String.format(
                            binding.getRoot().getContext().getString(R.string.fragment_player_rating),
                            epgData.getEpgRating()
                    )
            );

            rating.setSpan(
                    new ForegroundColorSpan(
                            binding.getRoot().getContext().getResources().getColor(R.color.colorRating)
                    ),
                    0, rating.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            binding.nameTextView.append(rating);
        }

        // A selected row gets a bold 18 title, 16 description and 20 px of side padding; every
        // other row gets a normal 12 title, 12 description and no padding. The text sizes are in
        // sp, because setTextSize(float) uses scaled pixels.
        binding.nameTextView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        binding.programTextView.setTextSize(selected ? 16f : 12f);
        binding.nameTextView.setTextSize(selected ? 18f : 12f);
        final int sidePadding = selected ? 20 : 0;
        binding.epgTextLinearLayout.setPadding(sidePadding,0,sidePadding,0);

        // Applies the indicator for the state the view already has, because a recycled view may
        // hold focus and the listener only reports changes.
        updateFocus(binding.getRoot().isFocused());

        // Each bind installs a new listener, which replaces the one from the previous bind.
        binding.getRoot().setOnFocusChangeListener((v, hasFocus) -> {
            updateFocus(hasFocus);
        });
    }

    private void updateFocus(boolean hasFocus) {
        Context context = itemView.getContext();

        if (binding != null && context != null) {
            final Drawable drawable = hasFocus ?
                    context.getResources().getDrawable(R.drawable.player_epg_ic_right_arrow)
                    : context.getResources().getDrawable(R.drawable.bg_full_alpha_stroke_aplha);

            binding.focusImageView.setImageDrawable(drawable);

            // Only the focused arrow gets the white SRC_ATOP tint in this method.
            if (hasFocus) {
                binding.focusImageView.setColorFilter(context.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}

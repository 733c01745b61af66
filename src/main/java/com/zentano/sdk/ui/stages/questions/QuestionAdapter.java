/*
 * Shows one question and its answers as a list: row 0 is the question text and every later row is
 * an answer checkbox, with an optional spinner of sub-options. All state lives in the
 * ValidationResult passed to setQuestions; checkbox and spinner handlers write the selected flags
 * straight into its answers and options, then pass the whole answers list to the
 * OptionSelectionListener. In single-select mode, checking one answer clears the others and
 * rebinds every row. The sub-option spinner appears only under a checked answer, and the list
 * scrolls it into view when it appears.
 */
package com.zentano.sdk.ui.stages.questions;

import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.profile.KeyValuePair;
import com.zentano.sdk.profile.ValidationResult;
import com.zentano.sdk.profile.VerificationDetails;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.QuestionType;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.util.ViewUtils;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setQuestions is called, so the list has no rows until then; onCreateViewHolder
     * reads its type, which is safe only because getItemCount is 0 while it is null.
     */
    private ValidationResult questions;

    /**
     * Combined with each answer's firstName to build the FieldDetail under which that answer's
     * spinner is registered with the stage.
     */
    private FieldType stepKey;

    private OptionSelectionListener listener;

    /**
     * Step screen that each answer spinner is registered with on bind.
     */
    private StepFragment stage;

    /**
     * Starting point for the upward walk in isInScrollArea that finds the enclosing
     * NestedScrollView.
     */
    private RecyclerView recyclerView;

    public QuestionAdapter(RecyclerView recyclerView, FieldType step, StepFragment stage) {
        stepKey = step;
        this.stage = stage;
        this.recyclerView = recyclerView;
    }

    private static String getOptionName(KeyValuePair item) {
        return item.value;
    }

    // Position 0 holds the question, the remaining positions hold its answers
    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.answers.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        if (position == 0) {
            QuestionViewHolder holder = (QuestionViewHolder) genericHolder;
            holder.questionText.setText(questions.name);
        } else {
            final AnswerViewHolder holder = (AnswerViewHolder) genericHolder;
            final VerificationDetails item = questions.answers.get(position - 1);
            // The listener is removed before setChecked because a recycled holder still carries
            // the listener bound to its previous item, and setChecked would otherwise fire it and
            // change that other item's flags.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.selected);
            // In single-select mode a checked answer is disabled, so it cannot be unchecked
            // directly; the user changes the answer by checking another one. In multi-select mode
            // every box stays enabled.
            holder.checkBox.setEnabled(isMultipleSelect() || !item.selected);
            holder.checkBox.setText(item.name);

            if (item.items != null) {
                holder.subItemSpinner.setItems(item.items);
                holder.subItemSpinner.setTitle(QuestionAdapter::getOptionName);

                // The spinner shows the option flagged selected. If several are flagged, the last
                // one in the list is shown.
                for (KeyValuePair option : item.items) {
                    if (option.selected) {
                        holder.subItemSpinner.showValue(option, false);
                    }
                }

                // The lambda captures this row's answer, so a pick updates that answer's options
                // even if the holder is later rebound.
                holder.subItemSpinner.setOnItemSelectedListener(option -> markOptionSelected(item, option));
                holder.subItemSpinner.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            } else {
                holder.subItemSpinner.setVisibility(View.GONE);
            }

            holder.checkBox.setOnCheckedChangeListener((button, checked) -> onItemCheckedChanged(item, holder, button, checked));
            // Runs on every bind, so the same key can be registered again when a row is rebound.
            stage.registerField(FieldDetail.of(stepKey, item.firstName), holder.subItemSpinner);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0 (see getItemViewType), so exactly one question
        // row is inflated.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zn__view_bro_question, parent, false);
            return new QuestionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zn__view_bro_answer, parent, false);
            return new AnswerViewHolder(view, questions.type);
        }

    }

    /**
     * Flags the picked option and clears every other option of the same answer by key, so at most
     * one option per answer stays flagged before the listener is notified.
     */
    private void markOptionSelected(VerificationDetails item, KeyValuePair option) {
        option.selected = true;
        clearOtherOptions(item.items, option);
        if (listener != null) {
            listener.onSelectionChanged(questions.answers);
        }
    }

    private void onItemCheckedChanged(VerificationDetails item, AnswerViewHolder holder, CompoundButton button, boolean checked) {
        item.selected = checked;
        holder.checkBox.setEnabled(isMultipleSelect() || !checked);
        if (item.items != null) {
            if (item.selected) {
                holder.subItemSpinner.setVisibility(View.VISIBLE);
                // Deferred through a Handler post so the check runs after the spinner's new
                // visibility has taken effect rather than within this callback.
                new Handler().post(() -> ensureVisible(holder));
            } else {
                holder.subItemSpinner.setVisibility(View.GONE);
            }
        }

        // Unchecking an answer in multi-select mode resets its spinner display and clears all its
        // option flags, so a later re-check starts with no option selected.
        if (!checked && isMultipleSelect()) {
            holder.subItemSpinner.showValue(null, false);
            clearOtherOptions(item.items, null);
        }

        // Example: answers A (checked) and B; checking B sets B.selected, disables B, clears A and
        // A's options, and notifyDataSetChanged rebinds A as unchecked and enabled again.
        if (checked && questions.type == QuestionType.SINGLE_SELECT) {
            clearOtherQuestions(questions.answers, item);
            notifyDataSetChanged();
        }

        if (listener != null) {
            listener.onSelectionChanged(questions.answers);
        }
    }

    /**
     * Tests the whole answer row but scrolls to the spinner.
     */
    private void ensureVisible(AnswerViewHolder holder) {
        if (!isInScrollArea(holder.itemView)) {
            ViewUtils.scrollViewIntoView(holder.subItemSpinner);
        }
    }

    private boolean isInScrollArea(View view) {
        // Walk up from the list to the enclosing scroll container
        View rootScroll = (View) recyclerView.getParent();
        // Has no stop condition other than finding a NestedScrollView, so the list must sit inside
        // one.
        while (!(rootScroll instanceof NestedScrollView)) {
            rootScroll = (View) rootScroll.getParent();
        }
        NestedScrollView scrollView = (NestedScrollView)rootScroll;

        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);

        float top = view.getY();
        float bottom = top + view.getHeight();

        // Strict comparisons count a row touching either edge as outside. Example: bounds 0 to 800
        // and a row at y 700 with height 150 give bottom 850, which is past 800, so the result is
        // false and the spinner is scrolled to.
        return (scrollBounds.top < top && scrollBounds.bottom > bottom);
    }

    private boolean isMultipleSelect() {
        return questions.type == QuestionType.MULTIPLE_SELECT;
    }

    /**
     * A null skip clears every option; otherwise options are matched by key, so every option
     * sharing skip's key keeps its flag.
     */
    private void clearOtherOptions(final List<KeyValuePair> items, KeyValuePair skip) {
        if (items == null) return;
        for (KeyValuePair subitem : items) {
            if (skip == null || !subitem.key.equals(skip.key)) {
                subitem.selected = false;
            }
        }
    }

    /**
     * Answers are matched by firstName; every other answer is unchecked and all of its options are
     * cleared too.
     */
    private void clearOtherQuestions(List<VerificationDetails> questions, VerificationDetails skip) {
        if (questions == null) return;
        for (VerificationDetails item : questions) {
            if (skip == null || !item.firstName.equals(skip.firstName)) {
                item.selected = false;
                if (item.items != null) {
                    clearOtherOptions(item.items, null);
                }
            }
        }
    }

    /**
     * Replaces the whole question and rebinds every row; selected flags already set on the new
     * result are shown as they are.
     */
    public void setQuestions(ValidationResult result) {
        questions = result;
        notifyDataSetChanged();
    }

    public void setListener(OptionSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        SmartTextView questionText;

        QuestionViewHolder(View itemView) {
            super(itemView);

            questionText = itemView.findViewById(R.id.idntViewBroQuestion);
        }
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        SmartSpinner<KeyValuePair> subItemSpinner;

        /**
         * The button drawable depends on the question type: radio for single-select, checkbox for
         * multi-select, and 0 (no drawable) for any other type. In right-to-left layouts it goes
         * on the right side instead of the left.
         */
        AnswerViewHolder(View itemView, QuestionType level) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.idntCheckbox);
            subItemSpinner = itemView.findViewById(R.id.idntSubItemInput);

            int drawableRes;
            switch (level) {
                case SINGLE_SELECT:
                    drawableRes = R.drawable.zn__radio_button;
                    break;
                case MULTIPLE_SELECT:
                    drawableRes = R.drawable.zn__checkbox_button;
                    break;
                default:
                    drawableRes = 0;
            }

            if (ViewUtils.isRtl()) {
                checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
            } else {
                checkBox.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
            }
        }
    }

    /**
     * Called after every checkbox change and every sub-option pick, always with the full answers
     * list rather than only the changed item.
     */
    public interface OptionSelectionListener {
        void onSelectionChanged(List<VerificationDetails> questions);
    }
}

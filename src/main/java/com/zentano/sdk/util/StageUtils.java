/*
 * Maps a verification stage's category and status to the resources a stage list shows: title,
 * index and description strings, icons, tinted backgrounds and a status message. Every drawable is
 * loaded through loadDrawableWithBounds, so it comes back already sized to its intrinsic
 * dimensions. The tinted ones are then colored through ViewUtils.tintDrawable, using the color
 * that getStatusBackgroundColor picks for the status. A lookup with no match gives 0 for a
 * resource id and null for a drawable or text, so callers must check for those values.
 */
package com.zentano.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.StageStatus;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.ui.custom.DividerItemDecoration2;

/**
 * Holds only static members, and no subclass is shown.
 */
abstract public class StageUtils {

	/**
	 * Returns null when the context is null or the divider drawable fails to load, so the caller
	 * has to skip adding the decoration in those cases.
	 */
	public static RecyclerView.ItemDecoration createDividerDecoration(Context context, int listItemSpaceHeight, int listTopOffset, int listBottomOffset) {
		if (context == null) {
			return null;
		}

		DividerItemDecoration2 decor = new DividerItemDecoration2(listItemSpaceHeight, listTopOffset, listBottomOffset);

		Drawable divider = ContextCompat.getDrawable(context, R.drawable.zn__divider);
		if (divider == null) {
			return null;
		}
		decor.setDivider(divider);

		return decor;
	}

	/**
	 * Provides a string resource id based on the given stage code.
	 *
	 * @param stageCode target stage code
	 * @return string resource id
	 */
	public static @StringRes
	int getStageTitleRes(DocumentCategory stageCode) {
		// A null category gives 0, the same result as a category with no case below, and 0 is
		// never a real resource id.
		if (stageCode == null) {
			return 0;
		}

		switch (stageCode) {
			case IDENTITY:
				return R.string.zn__stage_title_identity;
			case ADDRESS:
				return R.string.zn__stage_title_address;
			case ENHANCED:
				return R.string.zn__stage_title_aml;
			case CORPORATE:
				return R.string.zn__stage_title_corporate;
			case BRO_QUESTIONNAIRE:
				return R.string.zn__stage_title_bro_questionnaire;
		}

		return 0;
	}

	public static Drawable getStatusIcon(Context context, StageInfo stageInfo) {
		Drawable result = null;

		// A missing StageInfo or status gives a null icon. Statuses without a case, such as DRAFT,
		// CORRECTION and CURRENT_STAGE_NEEDED, also leave result null.
		if (stageInfo == null || stageInfo.status == null) {
			return result;
		}

		switch (stageInfo.status) {
			case LOCKED:
				result = loadDrawableWithBounds(context, R.drawable.zn__vector_stage_locked);
				break;

			case ACCEPTED:
				result = loadDrawableWithBounds(context, R.drawable.zn__vector_stage_verified);
				break;

			case PENDING:
			case IN_PROGRESS:
				result = loadDrawableWithBounds(context, R.drawable.zn__vector_stage_pending);
				break;

			case REFUSED:
				result = loadDrawableWithBounds(context, R.drawable.zn__vector_stage_rejected);
				break;

			// NEXT_REQUIRED and TO_BE_ASKED reuse the pending icon rather than having their own.
			case NEXT_REQUIRED:
				result = loadDrawableWithBounds(context, R.drawable.zn__vector_stage_pending);
				break;

			case TO_BE_ASKED:
				result = loadDrawableWithBounds(context, R.drawable.zn__vector_stage_pending);
				break;
		}

		return result;
	}

	public static Drawable getStatusDividerDrawable(Context context, @NonNull StageInfo model) {
		// Only DRAFT skips the divider. For LOCKED, getStatusBackgroundColor returns 0, so
		// tintDrawable returns early and the divider keeps its own colors.
		if (model.status == StageStatus.DRAFT) {
			return null;
		}

		Drawable result = loadDrawableWithBounds(context,
				R.drawable.zn__stage_vertical_divider);
		ViewUtils.tintDrawable(context,
				result,
				getStatusBackgroundColor(model.status));
		return result;
	}

	public static Drawable getStageIconDrawable(Context context, @NonNull StageInfo model) {
		Drawable result = null;

		// model.stage must be non-null, because a switch on a null enum throws
		// NullPointerException. A category without a case returns null.
		switch (model.stage) {
			case IDENTITY:
				result = loadDrawableWithBounds(context, R.drawable.zn__stage_identity);
				break;

			case ADDRESS:
				result = loadDrawableWithBounds(context, R.drawable.zn__stage_address);
				break;

			case ENHANCED:
				result = loadDrawableWithBounds(context, R.drawable.zn__stage_enhanced);
				break;

			case CORPORATE:
				result = loadDrawableWithBounds(context, R.drawable.zn__stage_corporate);
				break;

			case BRO_QUESTIONNAIRE:
				result = loadDrawableWithBounds(context, R.drawable.zn__stage_quest);
				break;
		}

		return result;
	}

	public static Drawable getStatusBackground(Context context, StageInfo model) {
		// DRAFT and LOCKED get no status background at all. Every other status gets the shared
		// background shape tinted with its status color.
		if (model.status == StageStatus.DRAFT || model.status == StageStatus.LOCKED) {
			return null;
		}

		Drawable result = loadDrawableWithBounds(context, R.drawable.zn__stage_status_background);
		ViewUtils.tintDrawable(context,
				result,
				getStatusBackgroundColor(model.status));
		return result;
	}

	/**
	 * Gets a color res id for a given stage status.
	 *
	 * @param status target status
	 * @return color res id or 0
	 */
	public static @ColorRes
	int getStatusBackgroundColor(StageStatus status) {
		int result = 0;

		// status must be non-null for this switch. DRAFT and LOCKED fall through to 0, which
		// tintDrawable treats as "leave untinted".
		switch (status) {
			case CORRECTION:
				result = R.color.zn__stage_status_background_correction;
				break;

			case ACCEPTED:
				result = R.color.zn__stage_status_background_verified;
				break;

			case PENDING:
			case IN_PROGRESS:
				result = R.color.zn__stage_status_background_pending;
				break;

			case REFUSED:
				result = R.color.zn__stage_status_background_rejected;
				break;

			case NEXT_REQUIRED:
				result = R.color.zn__stage_status_background_next_required;
				break;

			case CURRENT_STAGE_NEEDED:
				result = R.color.zn__stage_status_background_current_stage_needed;
				break;

			case TO_BE_ASKED:
				result = R.color.zn__stage_status_background_to_be_asked;
				break;
		}

		return result;
	}

	public static @StringRes
	int getStatusTextRes(StageInfo stageInfo) {
		int result = 0;

		// A null StageInfo or null status gives 0 here, unlike getStatusBackgroundColor, which
		// needs a non-null status.
		if (stageInfo == null || stageInfo.status == null) {
			return result;
		}

		switch (stageInfo.status) {
			case CORRECTION:
				result = R.string.zn__stage_status_correction;
				break;

			case ACCEPTED:
				result = R.string.zn__stage_status_accepted;
				break;

			case PENDING:
			case IN_PROGRESS:
				result = R.string.zn__stage_status_pending;
				break;

			case REFUSED:
				result = R.string.zn__stage_status_rejected;
				break;

			case NEXT_REQUIRED:
				result = R.string.zn__stage_status_next_required;
				break;

			case CURRENT_STAGE_NEEDED:
				result = R.string.zn__stage_status_current_stage_needed;
				break;

			// TO_BE_ASKED shows the same label as PENDING and IN_PROGRESS.
			case TO_BE_ASKED:
				result = R.string.zn__stage_status_pending;
				break;
		}

		return result;
	}

	/**
	 * Get indexed title (optional).
	 */
	public static @StringRes
	int getStageIndexTitleRes(StageInfo stageInfo, int itemPosition) {
		// The questionnaire stage always gets its own index title, whatever its position. For
		// other stages, positions 1 to 4 map to titles and any other value, including 0, gives 0.
		if (stageInfo.stage == DocumentCategory.BRO_QUESTIONNAIRE) {
			return R.string.zn__stage_index_bro_questionnaire;
		}
		switch (itemPosition) {
			case 1:
				return R.string.zn__stage_index_title_1;
			case 2:
				return R.string.zn__stage_index_title_2;
			case 3:
				return R.string.zn__stage_index_title_3;
			case 4:
				return R.string.zn__stage_index_title_4;
		}

		return 0;
	}

	/**
	 * Provides a short description res for the given stage code.
	 */
	private static @StringRes
	int getStageShortDescriptionRes(DocumentCategory code) {
		// code must be non-null. The caller passes stage.stage directly.
		switch (code) {
			case IDENTITY:
				return R.string.zn__stage_description_short_identity;
			case ADDRESS:
				return R.string.zn__stage_description_short_address;
			case ENHANCED:
				return R.string.zn__stage_description_short_enhanced;
			case CORPORATE:
				return R.string.zn__stage_description_short_corporate;
			case BRO_QUESTIONNAIRE:
				return R.string.zn__stage_description_short_bro_questionnaire;
		}
		return 0;
	}

	/**
	 * Provides strings based on model status.
	 */
	public static CharSequence getStatusMessage(Context context, StageInfo stage, String email, boolean disableShownAtInfo) {
		ResourceTextFormatter formatter = new ResourceTextFormatter(context);
		// stage.status must be non-null. DRAFT, LOCKED and ACCEPTED all show the category's short
		// description rather than a status-specific text.
		switch (stage.status) {
			case DRAFT:
			case LOCKED:
			case ACCEPTED:
				return formatter.format(StageUtils.getStageShortDescriptionRes(stage.stage));
			case CORRECTION:
				return formatter.format(R.string.zn__stage_description_short_need_correction);
			case PENDING:
			case IN_PROGRESS:
				if (stage.emailConfirmation) {
					return formatter.format(R.string.zn__stage_message_email_confirmation,
							email);
				}
				CharSequence body = formatter.format(R.string.zn__stage_pending_message, email);
				// queueNumber is appended only when it is positive. A value of 0 or below returns
				// the plain pending body.
				int attempts = stage.queueNumber;
				if (attempts > 0) {
					CharSequence messageNumber =
							formatter.format(R.string.zn__stage_message_queue_number, attempts);
					int color = ContextCompat.getColor(context, R.color.zn__stage_subtitle_queue_number);
					SpannableStringBuilder spannable = new SpannableStringBuilder(body);
					spannable.append(" ");
					spannable.append(messageNumber);
					// start is counted back from the end so that both spans cover exactly the
					// appended number. For example, a 30-character body plus the space gives
					// length 31, and appending a 1-character number gives 32, so start is 31 and
					// end is 32.
					int start = spannable.length() - messageNumber.length();
					int end = spannable.length();
					spannable.setSpan(MediumSpanFactory.create(), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(new ForegroundColorSpan(color), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					return spannable;
				} else {
					return body;
				}
			case REFUSED:
				// A null retry time, or a true disableShownAtInfo, picks the message variant
				// without a time.
				CharSequence retryTime = CalendarUtils.formatRetryTime(formatter, stage.dateOfNextVerification);
				// The questionnaire stage has its own pair of rejection strings, with and without
				// a time, and returns before the generic pair.
				if (stage.stage == DocumentCategory.BRO_QUESTIONNAIRE) {
					if (retryTime != null && !disableShownAtInfo) {
						return formatter.format(R.string.zn__stage_message_rejected_bro_questionnaire_with_time,
								retryTime);
					} else {
						return formatter.format(R.string.zn__stage_message_rejected_bro_questionnaire);
					}
				}
				if (retryTime != null && !disableShownAtInfo) {
					return formatter.format(R.string.zn__stage_message_rejected_with_time,
							retryTime);
				} else {
					return formatter.format(R.string.zn__stage_message_rejected);
				}
			case NEXT_REQUIRED:
				return formatter.format(R.string.zn__stage_message_next_required);
			case CURRENT_STAGE_NEEDED:
				return formatter.format(R.string.zn__stage_message_current_stage_needed);
			// TO_BE_ASKED and any other unlisted status give null rather than text.
			default:
				return null;
		}
	}

	public static CharSequence getStageIntroDescription(Context context, DocumentCategory stageCode) {
		ResourceTextFormatter formatter = new ResourceTextFormatter(context);
		// stageCode must be non-null for this switch. Unlisted categories return null.
		switch (stageCode) {
			case IDENTITY:
				return formatter.format(R.string.zn__intro_description_identity);
			case ADDRESS:
				return formatter.format(R.string.zn__intro_description_address);
			case ENHANCED:
				return formatter.format(R.string.zn__intro_description_aml);
			case CORPORATE:
				return formatter.format(R.string.zn__intro_description_corporate);
			case BRO_QUESTIONNAIRE:
				return formatter.format(R.string.zn__intro_description_appropriateness);
			default:
				return null;
		}
	}

	/**
	 * A newly loaded drawable has empty bounds and draws nothing until bounds are set. Setting
	 * them to the intrinsic size lets callers use the result directly, for example as a compound
	 * drawable. A load failure returns null.
	 */
	private static Drawable loadDrawableWithBounds(Context context, @DrawableRes int resId) {
		Drawable result = ContextCompat.getDrawable(context, resId);
		if (result != null) {
			result.setBounds(
					0,
					0,
					result.getIntrinsicWidth(),
					result.getIntrinsicHeight()
			);
			return result;
		}
		return null;
	}
}

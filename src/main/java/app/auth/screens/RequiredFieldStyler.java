package app.auth.screens;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import app.api.MarketUtils;

/**
 * {@link CustEditText} 의 배경·플레이스홀더를 에러 상태에 맞게 변경하는 Runnable.
 *
 * <p>에러 상태이면 빨간 배경 + {@code LBL_REQUIRED} 플레이스홀더,
 * 정상 상태이면 기본 배경 + 지정된 플레이스홀더 문자열로 전환한다.
 */
public final class RequiredFieldStyler implements Runnable {

	public final CustEditText field;   // 대상 EditText 뷰
	public final int placeholder;      // 기본 상태에서 표시할 플레이스홀더 문자열 리소스 ID
	public final boolean required; // true = 필수 입력 에러 상태 (배경 빨강, 플레이스홀더=LBL_REQUIRED)

	public RequiredFieldStyler(CustEditText field, boolean required, int placeholder) {
		this.field       = field;
		this.required = required;
		this.placeholder = placeholder;
	}

	@Override
	public void run() {
		// A null field makes this a no-op, so callers may pass an unbound view.
		if (field == null) return;
		field.setHighlight(false);
		field.setBackgroundResource(required ? DrawableIds.bg_edit_text_white_flatten_red : DrawableIds.bg_edit_text_white_flatten);
		// The highlighted background is set in both states so the next focus shows it. Highlight
		// itself is switched off first.
		field.setBackgroundHighlightResource(DrawableIds.bg_edit_text_white_flatten_highlight);
		field.setPlaceHolder(required ? StringRes.LBL_REQUIRED : placeholder);
		// In the error state the placeholder is opaque red; otherwise it uses the theme's default
		// gray.
		field.setPlaceHolderColor(required ? Color.parseColor("#FFFF0000") : MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY));
	}
}

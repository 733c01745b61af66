package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.SwitchState;
import com.zentano.sdk.model.dao.ValidateCodeResultDto;

/**
 * Конвертер для ValidateCodeResult
 */
public class ValidateCodeResultConverter extends AbstractDaoConverter<ValidateCodeResultDto, SwitchState> {

    @Override
    public SwitchState toEntity(ValidateCodeResultDto v) {
        if (v == null)
            return null;

        SwitchState state = new SwitchState();
        // skip maps to visible and valid maps to enabled. toDao reverses the same pairing, so the
        // two methods must change together.
        state.visible = v.skip;
        state.enabled = v.valid;
        return state;
    }

    @Override
    public ValidateCodeResultDto toDao(SwitchState v) {
        if (v == null)
            return null;

        ValidateCodeResultDto r = new ValidateCodeResultDto();
        r.skip = v.visible;
        r.valid = v.enabled;
        return r;
    }
}

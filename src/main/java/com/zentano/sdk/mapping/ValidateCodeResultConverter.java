/*
 * Copies the skip and valid fields between ValidateCodeResultDto and SwitchState in both
 * directions; null gives null.
 */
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

        // Each call builds a new object; the input is left unchanged and no other fields are set.
        SwitchState state = new SwitchState();
        state.skip = v.skip;
        state.valid = v.valid;
        return state;
    }

    @Override
    public ValidateCodeResultDto toDao(SwitchState v) {
        if (v == null)
            return null;

        ValidateCodeResultDto r = new ValidateCodeResultDto();
        r.skip = v.skip;
        r.valid = v.valid;
        return r;
    }
}

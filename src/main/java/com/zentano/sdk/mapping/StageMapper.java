/*
 * Converts a verification stage between StageDAO and StageInfo. Stage type and status are resolved
 * through ReferenceData, and corrections go through CorrectionConverter and SmartCorrectionMapper.
 * Each block is converted by BlockStatusMapper. toDao reverses each step, writing the stage type's
 * value and the status id.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.BlockStatusDAO;
import com.zentano.sdk.model.dao.StageDAO;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.StageInfo;

import java.util.ArrayList;

public class StageMapper extends AbstractDaoConverter<StageDAO, StageInfo> {

    private final ReferenceData factory;

    /**
     * Package-private, so only code in this package creates it.
     */
    StageMapper(ReferenceData factory) {
        this.factory = factory;
    }

    @Override
    public StageInfo toModel(StageDAO stageDAO) {
        if (stageDAO == null) {
            return null;
        }

        StageInfo instance = new StageInfo();
        instance.stage = this.factory.findStageType(stageDAO.id);
        instance.status = this.factory.findStageStatus(stageDAO.status);
        instance.correctionComment = stageDAO.correctionComment;
        instance.correction = new CorrectionConverter().toEntity(stageDAO.correctionJson);
        instance.smartCorrection = new SmartCorrectionMapper().toModel(stageDAO.smartCorrection);
        instance.queueNumber = stageDAO.queueNumber;
        instance.emailConfirmation = stageDAO.emailConfirmation;
        instance.dateOfNextVerification = stageDAO.dateOfNextVerification;
        // blocks is iterated without a null check, so a StageDAO must carry a block list, which
        // may be empty; each block gets a fresh BlockStatusMapper.
        instance.blocks = new ArrayList<>();
        for (BlockStatusDAO item : stageDAO.blocks) {
            instance.blocks.add(new BlockStatusMapper(factory).toModel(item));
        }
        // A null resubmit list leaves resubmitStages null, so callers can tell a list that was not sent
        // from an empty one.
        if (stageDAO.resubmit != null) {
            instance.resubmitStages = new ArrayList<>();
            for (String stag : stageDAO.resubmit) {
                // Each resubmit entry is resolved with findStageType, like the stage id, and toDao
                // writes back each type's value, so the entries keep their order.
                instance.resubmitStages.add(this.factory.findStageType(stag));
            }
        }
        return instance;
    }

    @Override
    public StageDAO toDao(StageInfo stage) {
        if (stage == null) {
            return null;
        }

        // A null resubmitStages list leaves resubmit null, mirroring toModel.
        StageDAO instance = new StageDAO();
        if (stage.resubmitStages != null) {
            instance.resubmit = new ArrayList<>();
            for (int i = 0; i < stage.resubmitStages.size(); i++) {
                instance.resubmit.add(stage.resubmitStages.get(i).value);
            }
        }
        // stage and status must be set here; correction, smart correction and blocks are passed to
        // their converters as they are.
        instance.id = stage.stage.value;
        instance.status = stage.status.id;
        instance.correctionComment = stage.correctionComment;
        instance.correctionJson = new CorrectionConverter().toDao(stage.correction);
        instance.smartCorrection = new SmartCorrectionMapper().toDao(stage.smartCorrection);
        instance.queueNumber = stage.queueNumber;
        instance.blocks = new BlockStatusMapper(factory).toDaos(stage.blocks);
        instance.emailConfirmation = stage.emailConfirmation;
        instance.dateOfNextVerification = stage.dateOfNextVerification;
        return instance;
    }
}

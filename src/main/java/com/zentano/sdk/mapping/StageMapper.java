package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.BlockStatusDAO;
import com.zentano.sdk.model.dao.StageDAO;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.StageInfo;

import java.util.ArrayList;

/**
 * Maps a stage as the server reports it, with its nested block statuses and the list of stages to
 * resubmit.
 */
public class StageMapper extends AbstractDaoConverter<StageDAO, StageInfo> {

    private final ReferenceData factory;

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
        instance.label = stageDAO.correctionComment;
        instance.data = new CorrectionConverter().toEntity(stageDAO.correctionJson);
        instance.changes = new SmartCorrectionMapper().toModel(stageDAO.smartCorrection);
        instance.attempts = stageDAO.queueNumber;
        instance.completed = stageDAO.emailConfirmation;
        instance.timestamp = stageDAO.dateOfNextVerification;
        instance.items = new ArrayList<>();
        // blocks must be non-null. Unlike resubmit, a missing list throws here instead of being
        // skipped.
        for (BlockStatusDAO item : stageDAO.blocks) {
            instance.items.add(new BlockStatusMapper(factory).toModel(item));
        }
        // A null resubmit list leaves stages null, so callers can tell a list that was not sent
        // from an empty one.
        if (stageDAO.resubmit != null) {
            instance.stages = new ArrayList<>();
            for (String stag : stageDAO.resubmit) {
                instance.stages.add(this.factory.findStageType(stag));
            }
        }
        return instance;
    }

    @Override
    public StageDAO toDao(StageInfo stage) {
        if (stage == null) {
            return null;
        }

        // A null stages list leaves resubmit null, mirroring toModel.
        StageDAO instance = new StageDAO();
        if (stage.stages != null) {
            instance.resubmit = new ArrayList<>();
            for (int i = 0; i < stage.stages.size(); i++) {
                instance.resubmit.add(stage.stages.get(i).value);
            }
        }
        // stage and status must both be set, because both are read through id.
        instance.id = stage.stage.value;
        instance.status = stage.status.id;
        instance.correctionComment = stage.label;
        instance.correctionJson = new CorrectionConverter().toDao(stage.data);
        instance.smartCorrection = new SmartCorrectionMapper().toDao(stage.changes);
        instance.queueNumber = stage.attempts;
        instance.blocks = new BlockStatusMapper(factory).toDaos(stage.items);
        instance.emailConfirmation = stage.completed;
        instance.dateOfNextVerification = stage.timestamp;
        return instance;
    }
}

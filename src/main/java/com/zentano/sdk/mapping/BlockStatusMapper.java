/*
 * Converts a single check result between BlockStatusDAO and CheckResult. The stored id resolves to
 * a block type and the stored status to a block status through ReferenceData, while comment and
 * data pass through unchanged.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.BlockStatusDAO;
import com.zentano.sdk.profile.CheckResult;
import com.zentano.sdk.profile.ReferenceData;

public class BlockStatusMapper extends AbstractDaoConverter<BlockStatusDAO, CheckResult> {

    private final ReferenceData factory;

    /**
     * Package-private; StageMapper builds one per block and passes its own factory.
     */
    BlockStatusMapper(ReferenceData factory) {
        this.factory = factory;
    }

    @Override
    public CheckResult toModel(BlockStatusDAO blockStatusDAO) {
        if (blockStatusDAO == null) {
            return null;
        }

        CheckResult instance = new CheckResult();
        instance.checkType = factory.findBlockType(blockStatusDAO.id);
        instance.checkStatus = factory.findBlockStatus(blockStatusDAO.status);
        instance.message = blockStatusDAO.comment;
        instance.metadata = blockStatusDAO.data;
        return instance;
    }

    @Override
    public BlockStatusDAO toDao(CheckResult blockStatus) {
        if (blockStatus == null) {
            return null;
        }

        BlockStatusDAO instance = new BlockStatusDAO();
        // checkType and checkStatus must both be set, since their ids are read without null
        // checks.
        instance.id = blockStatus.checkType.id;
        instance.comment = blockStatus.message;
        instance.status = blockStatus.checkStatus.id;
        instance.data = blockStatus.metadata;
        return instance;
    }
}

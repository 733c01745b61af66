/*
 * Converts an applicant's personal details. Names are copied as they are, and the birth date
 * passes through CalendarUtils parse and format. Gender and nationality are resolved by id and
 * country code through the reference data, then written back as that id or code.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Applicant;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.PersonalDAO;
import com.zentano.sdk.util.CalendarUtils;

public class PersonalMapper extends AbstractDaoConverter<PersonalDAO, Applicant> {

    private final ReferenceData dictionary;

    /**
     * The constructor is package-private, so only code in this package can create the mapper.
     */
    PersonalMapper(ReferenceData dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public Applicant toModel(PersonalDAO dao) {
        if (dao == null) return null;
        Applicant entity = new Applicant();
        entity.firstName = dao.firstName;
        entity.middleName = dao.middleName;
        entity.lastName = dao.lastName;
        entity.birthDate = CalendarUtils.parseDate(dao.dateOfBirth);
        entity.gender = dictionary.findGenderById(dao.gender);
        entity.nationality = dictionary.findCountry(dao.nationalityId);
        return entity;
    }

    @Override
    public PersonalDAO toDao(Applicant entity) {
        if (entity == null) return null;
        PersonalDAO dao = new PersonalDAO();
        dao.firstName = entity.firstName;
        dao.middleName = entity.middleName;
        dao.lastName = entity.lastName;
        dao.dateOfBirth = CalendarUtils.formatDate(entity.birthDate);
        // A null gender or nationality is written as null instead of being dereferenced.
        dao.gender = entity.gender == null ? null :entity.gender.id;
        dao.nationalityId = entity.nationality != null ? entity.nationality.code : null;
        return dao;
    }
}

/*
 * Serializable record of an applicant's names, nationality, gender and birth date as a Calendar.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.Calendar;

public class Applicant implements Serializable {

    public String firstName;
    public String middleName;
    public String lastName;
    public Country nationality;
    public Gender gender;
    public Calendar birthDate;
}

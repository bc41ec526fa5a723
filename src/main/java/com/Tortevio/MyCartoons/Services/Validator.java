/*
 * Checks whether a string looks like an email address, using one precompiled pattern.
 */
package com.Tortevio.MyCartoons.Services;

import java.util.regex.Pattern;

public class Validator {
  
  private static final Pattern EMAIL_ID_VERIFICATION = Pattern.compile("[a-zA-Z0-9+._%\\-+]{1,256}" +
            "@" +
            ".+\\.[a-z]+");
  
  public static boolean isValidEmail (String mailID) {
    // matches() requires the entire string to fit the pattern, so any extra surrounding text
    // fails.
    return EMAIL_ID_VERIFICATION.matcher(mailID).matches();
  }
}

package com.ixsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the live module's anchor verification form checks with. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    /** An ID number needs 17 digits, a real birth date and the check character of its weighted sum. */
    @Test
    public void idNumberCheck() {
        assertTrue(Validator.IDCardValidate("11010519491231002X"));
        assertTrue(Validator.IDCardValidate("11010519491231002x"));
        assertFalse(Validator.IDCardValidate("110105194912310021"));
        assertFalse(Validator.IDCardValidate("110105194902300021"));
        assertFalse(Validator.IDCardValidate("1101051949123100X"));
    }

    /** A name's length counts each wide character twice (the form takes 4 to 40). */
    @Test
    public void nameLengthCountsWideCharactersTwice() {
        assertEquals(3, StringUtils.calcTextSize("Ayu"));
        assertEquals(4, StringUtils.calcTextSize("李娜"));
        assertEquals(5, StringUtils.calcTextSize("a李娜"));
    }
}

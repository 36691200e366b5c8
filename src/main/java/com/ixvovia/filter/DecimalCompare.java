package com.ixvovia.filter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Compares floats after rounding both to scale decimals, so near values compare equal. The result
 * is -1, 0 or 1.
 */
public class DecimalCompare
{

	/**
	** * Compare two decimals keeping the specific digits
	**/

	public static int compareScaled(float value1, float value2, int scale){
		return compareScaled(value1, value2,scale, RoundingMode.HALF_UP);
	}

	/**
	** * Compare two decimals keeping the specific digits
	**/

	public static int compareScaled(float value1, float value2, int scale, RoundingMode roundingMode){

			// valueOf widens the float to double first, so 0.1f becomes 0.10000000149011612 before
			// rounding.
			BigDecimal bd1 = BigDecimal.valueOf(value1).setScale(scale, roundingMode);
			BigDecimal bd2 = BigDecimal.valueOf(value2).setScale(scale, roundingMode);
			return bd1.compareTo(bd2);
	}



}

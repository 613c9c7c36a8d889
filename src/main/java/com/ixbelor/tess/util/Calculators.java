package com.ixbelor.tess.util;

public class Calculators {

	/**
	 * Return the sigma value for the DPMO
	 * @param dpmo The given DPMO of an objective
	 * @return The calculated sigma
	 */
	public static double getSigma (Double dpmo)
	{
		if (dpmo == null || dpmo == 0.0)
		{
			// blanks & zeros are rated just above the maximum sigma
			return Constants.SIGMA_MAXIMUM + 1.0;
		}
		else
		{
		// -1.0 flags a DPMO above the threshold
		if(dpmo > Constants.SIGMA_NEGATIVE_SQRT_THRESHOLD)
		{
		  return -1.0;
		}
		else
		{
		  // Example: a DPMO of 3.4 gives 0.8406 + sqrt(29.37 - 2.718), about 6.0 sigma.
		  return (0.8406+Math.sqrt(29.37-2.221*Math.log(dpmo)));
		}
		}	
	}
}

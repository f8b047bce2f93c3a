/*
 * Flags a closed kilometre as suspicious when the total elapsed time at that mark is below a
 * minimum, using one table when SportParam.SEX is 1 and another otherwise. Fixed minimums apply at
 * km 1, 3, 5, 10, 21, 42 and 100, and a per-kilometre rule covers every other value.
 */
package com.smart.newsportdata;

import com.smart.newsport.SportParam;

public class SportExceptionDataCheck {
    //用时低于该距离的最快限值（秒）时视为异常数据
    public static boolean  isDataException(int current_km,int total_seconds)
    {
        // Starts as true, so any case whose minimum is not met returns an exception.
        boolean isException = true;
        if(1 == SportParam.SEX ) {
            switch (current_km) {
                case 1:
                    // A time equal to the limit counts as normal, e.g. 172 s at km 1 returns false
                    // and 171 s returns true.
                    if (total_seconds >= 172)
                        isException = false;
                    break;
                case 3:
                    if (total_seconds >= 619)
                        isException = false;
                    break;
                case 5:
                    if (total_seconds >= 984)
                        isException = false;
                    break;
                case 10:
                    if (total_seconds >= 2085)
                        isException = false;
                    break;
                case 21:
                    if (total_seconds >= 4553)
                        isException = false;
                    break;
                case 42:
                    if (total_seconds >= 9590)
                        isException = false;
                    break;
                case 100:
                    if (total_seconds >= 29136)
                        isException = false;
                    break;
                default:
                    // Default minimum is 13 s per kilometre, e.g. km 2 needs at least 26 s.
                    if (total_seconds >= current_km * 3 + current_km * 10)
                        isException = false;
                    break;
            }
        }else
        {
            switch (current_km) {
                case 1:
                    if (total_seconds >= 192)
                        isException = false;
                    break;
                case 3:
                    if (total_seconds >= 631)
                        isException = false;
                    break;
                case 5:
                    if (total_seconds >= 984)
                        isException = false;
                    break;
                case 10:
                    if (total_seconds >= 2367)
                        isException = false;
                    break;
                case 21:
                    if (total_seconds >= 5085)
                        isException = false;
                    break;
                case 42:
                    if (total_seconds >= 10562)
                        isException = false;
                    break;
                case 100:
                    if (total_seconds >= 30668)
                        isException = false;
                    break;
                default:
                    // Default minimum here is 23 s per kilometre, e.g. km 2 needs at least 46 s.
                    if (total_seconds >=  current_km * 3 + current_km * 20)
                        isException = false;
                    break;
            }
        }
        return isException;
    }
}

package com.Nornetia.Android;

import com.norlania.aiw.Activity;

/**
 * Adds nothing to com.norlania.aiw.Activity; all behaviour comes from it.
 */
public class ClawActivityBase extends Activity
{
}

package com.lorlebex.antivirus.device;

/**
 * Placeholder type of CommonUtils.deviceInfo, which nothing reads.
 */
public final class FlashlightController {
}

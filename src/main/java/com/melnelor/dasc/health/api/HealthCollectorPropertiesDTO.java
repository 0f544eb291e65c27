package com.melnelor.dasc.health.api;

import java.io.Serializable;

/**
 * The collector settings as they are handed to a collector
 */
public class HealthCollectorPropertiesDTO extends HealthCollectorProperties implements Serializable {
}

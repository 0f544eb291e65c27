/*
 * Binds the settings under the dasc.health prefix into a Spring configuration bean, holding the
 * collector settings as one nested group that Spring Boot fills from keys under
 * dasc.health.collector.
 */
package com.melnelor.dasc.health.config;

import com.melnelor.dasc.health.api.HealthCollectorProperties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;
import org.springframework.context.annotation.Configuration;

/**
 * 健康管理的配置
 */
@Configuration
@ConfigurationProperties(DascHealthProperties.PREFIX)
public class DascHealthProperties {
    public static final String PREFIX = "dasc.health";
    /**
     * No default instance is created here, so the field is set only by property binding.
     */
    @NestedConfigurationProperty
    HealthCollectorProperties collector;

    public HealthCollectorProperties getCollector() {
        return collector;
    }

    public void setCollector(HealthCollectorProperties collector) {
        this.collector = collector;
    }
}

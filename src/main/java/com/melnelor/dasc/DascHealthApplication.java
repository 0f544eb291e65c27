package com.melnelor.dasc;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 健康监控服务的启动类; com.melnelor is scanned so that the framework's beans load too
 */
@SpringBootApplication(scanBasePackages = "com.melnelor")
@EnableScheduling
public class DascHealthApplication {

    public static void main(String[] args) {
        SpringApplication.run(DascHealthApplication.class, args);
    }
}

package com.qualenix.app.bean;

import java.io.Serializable;

/**
 * 基类Bean
 */

public class BaseBean implements Serializable {
}

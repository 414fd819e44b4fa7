package com.qualarex.attendance.entity.response;

import java.io.Serializable;

/**
 * 用于返回空数据的请求
 */
public class EmptyResponse implements Serializable {
}

package com.evtalor.tv.threebears.newmoudel.req;

/**
 * id is required; type is required only when refresh asks for new data.
 */
public class RequestVideoUri extends BaseRequestData{

	public String  id;//	id值	必须
	public String  vi_id;
	public String  refresh;//	是否刷新数据	可选, 默认 不刷新
	public String  type;//	定义刷新数据时的标识 	可选, 需要刷新数据为必填
	public String ykss;//是否需要蓝光规格	

	public String  stream_type;
	
	
	public RequestVideoUri(String module, String api) {
		super(module, api);
	}

}

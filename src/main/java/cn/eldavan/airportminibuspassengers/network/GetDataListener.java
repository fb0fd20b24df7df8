package cn.eldavan.airportminibuspassengers.network;

/**
 * 此接口是服务器通信的中转接口
 * 空间操作控制层(XXXOperator)在进行HTTP通信时方法参数传入该接口的对象
 * 操作控制层在运行完毕之后通过该对象的方法,把运行数据块反馈给上一层,这里的反馈为异步反馈
 *
 */
public interface GetDataListener {

    /**
     *
     * @param code   此方法标记运行结果,为0标记运行正常,为1时运行错误.
     * @param statusCode
     * @param data    此参数标示运行模块运行完毕返回的数据
     */
    public void getData(int code, int statusCode, Object data);
}

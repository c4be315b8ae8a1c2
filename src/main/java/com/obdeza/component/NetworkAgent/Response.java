/*
 * Carries a request's status, message and data strings, set by the three-argument constructor and
 * read through getters.
 */
package com.obdeza.component.NetworkAgent;

public class Response
{
    String status_;
    String msg_;
    String data_;

    public Response(String status)
    {
    }

    public Response(String status , String msg,String data)
    {
        status_ = status;
        msg_ = msg;
        data_ = data;
    }

    public String getData() {
        return data_;
    }

    public String getMsg() {
        return msg_;
    }

    public String getStatus() {
        return status_;
    }
}

// Stand-in for Facebook's SDK: the answer to a request; no service answers here.
package com.facebook;

public class Response {
}

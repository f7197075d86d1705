// Stand-in for the Baidu map SDK's link to the Baidu Map app: the owner of a client callback; it holds no connection, as there is no app to bind.
package com.baidu.mapapi.utils;

final class ServiceConnector {
}

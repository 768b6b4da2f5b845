package app.terms

import app.data.remote.ApiAdapter

/**
 * The Amplify REST GET of a remote data source under the terms loader's name: the callback gets
 * the response text (ParameterizedCallback caches it and passes the stored terms on).
 */
fun ApiAdapter.search(
    endpoint: String,
    params: HashMap<String, String>?,
    headers: HashMap<String, String>?,
    keyword: String,
    onSuccess: (Any?) -> Any?,
) = request(endpoint, params, headers, keyword) { onSuccess(it) }

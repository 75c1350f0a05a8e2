/*
 * Declares an empty class with no members, state or behavior.
 */
package com.evlato.gt.Repository

class RepositoryForApi {

}

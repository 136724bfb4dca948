#ifndef DECKED_COLLECTIONUTILS_H
#define DECKED_COLLECTIONUTILS_H

namespace Decked {
}

#endif
